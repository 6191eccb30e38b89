/*
 * Drives the categories tab from the main screen into a category screen whose tree is an
 * expandable list. It checks that a group's checkbox expands that group, and that clicks on groups
 * and children start product lists for the right category. The second test builds the category
 * screen straight from a hand-made tree. It then recycles a group row to check that the checkbox
 * follows the group the row is bound to now.
 */
package com.dalvoza;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvoza.activity.CategoryListAcitivty;
import com.dalvoza.activity.MainActivity;
import com.dalvoza.model.Category;

/** The categories tab (the second tab of MainActivity) and a category's tree. */
public class CatalogCategoryTest extends CatalogJobs {

	/**
	 * Takes the next intent the category screen started off the shadow's queue and sums it up as
	 * action, id and name, such as "category 2290 蛋糕类". Each call consumes one intent, so
	 * successive calls read successive starts.
	 */
	private static String opened(CategoryListAcitivty act) {
		Intent it = shadowOf(act).getNextStartedActivity();
		Category c = (Category) it.getSerializableExtra("data");
		return it.getAction() + " " + c.getId() + " " + c.getName();
	}

	@Test
	public void categoriesTabOpensACategoryWhoseGroupsExpandAndOpenProductLists() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab widget is the third child of the tab content's parent; its child 1 is the second
		// tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.tabcontent).getParent()).getChildAt(2);
		tabs.getChildAt(1).performClick();
		final ListView lv = (ListView) main.findViewById(R.id.fg_category_lv);
		waitFor("categories", new Callable<Boolean>() {
			public Boolean call() {
				return rowTexts(lv, R.id.item_cr_tv_zh).equals(asList("面包", "蛋糕", "西点饮品"));
			}
		});
		// performItemClick with a null view calls the item click listener directly, with no touch
		// or layout needed.
		lv.performItemClick(null, 1, 0);
		CategoryListAcitivty act = next(main, CategoryListAcitivty.class);

		ExpandableListView elv = (ExpandableListView) act.findViewById(R.id.act_category_expand_lv);
		ExpandableListAdapter a = elv.getExpandableListAdapter();
		assertEquals(1, a.getGroupCount());
		// The group row is bound straight from the adapter with no convertView, so the check does
		// not depend on rows having been laid out.
		View group = a.getGroupView(0, false, null, elv);
		assertEquals("蛋糕类", ((TextView) group.findViewById(R.id.item_cr_tv_zh)).getText().toString());
		assertFalse(elv.isGroupExpanded(0));
		((CompoundButton) group.findViewById(R.id.item_cr_cb)).performClick();
		assertTrue(elv.isGroupExpanded(0));
		assertEquals("生日蛋糕", ((TextView) a.getChildView(0, 1, true, null, elv).findViewById(R.id.item_cr_tv_zh))
				.getText().toString());

		// Flat positions count groups and visible children together. With group 0 expanded,
		// position 0 is the group, 1 its first child and 2 its second.
		elv.performItemClick(null, 0, 0);
		assertEquals("category 2290 蛋糕类", opened(act));
		elv.performItemClick(null, 2, 0); // the second child, under the group
		assertEquals("category 2294 生日蛋糕", opened(act));
	}

	@Test
	public void aGroupRowFirstBoundToAGroupWithoutChildrenStillExpandsAnother() {
		// A two-group tree: group 0 has no children and group 1 has one, so group 1's expansion
		// can be observed.
		Category cakes = new Category("蛋糕类", "", 2290);
		cakes.setChildren(asList(new Category("生日蛋糕", "", 2294)));
		Category top = new Category("蛋糕", "", 2280);
		top.setChildren(asList(new Category("酥皮类", "", 2296), cakes));
		CategoryListAcitivty act = Robolectric.buildActivity(CategoryListAcitivty.class,
				CategoryListAcitivty.createIntent(app(), top)).setup().get();
		ExpandableListView elv = (ExpandableListView) act.findViewById(R.id.act_category_expand_lv);
		ExpandableListAdapter a = elv.getExpandableListAdapter();
		// The row is bound first to group 0 and then reused as convertView for group 1. This is
		// the case where a listener set during the first bind could still point at group 0.
		View row = a.getGroupView(1, false, a.getGroupView(0, false, null, elv), elv);
		((CompoundButton) row.findViewById(R.id.item_cr_cb)).performClick();
		assertTrue(elv.isGroupExpanded(1));
	}
}
