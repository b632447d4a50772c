/*
 * Asserts that four constants of DrawableIds and LayoutIds equal fixed integers, so any change in
 * how those constants are assigned makes this test fail.
 */
package app.res;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResourceIdsTest {
    @Test
    public void blankFinalsAndLiteralsHoldTheirIds() {
        assertEquals(2131165191, DrawableIds.abc_ab_share_pack_mtrl_alpha);
        assertEquals(2131165192, DrawableIds.abc_action_bar_item_background_material);
        assertEquals(2131427328, LayoutIds.abc_action_bar_title_item);
        assertEquals(2131427329, LayoutIds.abc_action_bar_up_container);
    }
}
