/*
 * Checks the Products screen, which the drawer opens as NotificationsFragment. A signed-in member
 * sees the gym's notifications as RecyclerView rows, each with a title, description, day, month
 * and image visibility, and the title search narrows the rows. Other tests cover a member with no
 * partner, then one whose partner has posted nothing, and leaving before a held reply fails.
 * openProducts fixes the order of launch, drawer pick and fragment check that each screen test
 * relies on.
 */
package app.ralreto.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Locale;

import app.ralreto.user.adapters.MarketingAdapter;
import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.fragments.NotificationsFragment;
import app.ralreto.user.util.Navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Products (position 19): the member's gym's notifications from the backend. */
public class ProductsTest extends AppTest {

    @Test
    public void productsListTheGymsNotificationsNewestFirst() {
        signInDemoMember();
        openProducts();
        assertEquals("Products", Navigator.getTitleView().getText().toString());
        RecyclerView list = view(R.id.notificationRecycler);
        // The adapter is set only when the reply arrives, so the count waits for it; idle(100)
        // then runs queued layout so assertRow finds view holders.
        waitFor("the gym's notifications", () -> list.getAdapter() != null);
        idle(100);
        assertEquals(2, list.getAdapter().getItemCount());
        // Expected order is yesterday's row before the nine-day-old one; the first shows its image
        // and the second hides it with GONE.
        assertRow(list, 0, "Holiday hours", "The gym opens at 8 on public holidays.", LocalDate.now().minusDays(1), View.VISIBLE);
        assertRow(list, 1, "New spin bikes", "Ten new bikes in the cardio room.", LocalDate.now().minusDays(9), View.GONE);

        // On a device the title search filters off the main thread, so the shown list may change only when the
        // result is published there (Robolectric runs both steps at once).
        MarketingAdapter adapter = (MarketingAdapter) list.getAdapter();
        Filter search = adapter.getFilter();
        // performFiltering alone computes the matches for "SPIN" without publishing them, so the
        // adapter still counts 2; only filter() publishes, leaving the single title that contains
        // "spin" in another case.
        ReflectionHelpers.callInstanceMethod(search, "performFiltering", ReflectionHelpers.ClassParameter.from(CharSequence.class, "SPIN"));
        assertEquals(2, adapter.getItemCount());
        search.filter("SPIN");
        assertEquals(Collections.singletonList("New spin bikes"), rows(list, R.id.txtMarketingName));
    }

    @Test
    public void aMemberWithoutAGymOrAGymWithoutNotesSeesNoList() throws IOException {
        String id = signInNewMember();
        openProducts();
        // With no partner, the screen toasts and never sets an adapter, so the list stays null.
        assertEquals("No Partner Assigned", lastToast());
        assertNull(((RecyclerView) view(R.id.notificationRecycler)).getAdapter());

        // The member joins the gym that has posted nothing; the splash stores it on the next start.
        assertEquals(false, backend("member_join_partner", "customer_id=" + id + "&partner_id=3").get("error").getAsBoolean());
        closeActivity();
        openProducts();
        // The empty answer comes back asynchronously, so the test waits for its toast before
        // checking that no adapter was set.
        waitFor("the empty answer", () -> "No Notifications Found".equals(lastToast()));
        assertNull(((RecyclerView) view(R.id.notificationRecycler)).getAdapter());
    }

    @Test
    public void productsLeftBeforeTheirReplyBreaksOffOnlyShowTheError() {
        signInDemoMember();
        launchPastSplash();
        // The drawer pick sends get-marketing-notification; when that reply breaks after leaving,
        // HomeFragment must still be current, with no switch to the notifications screen.
        leaveBeforeTheReplyBreaks("get-marketing-notification", () -> pick(R.id.nav_products));
        assertTrue(current() instanceof HomeFragment);
    }

    private void openProducts() {
        launchPastSplash();
        drawer(R.id.nav_products);
        assertTrue(current() instanceof NotificationsFragment);
    }

    private static void assertRow(RecyclerView list, int position, String title, String description, LocalDate created, int imageVisibility) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // must idle first.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(title, text(row, R.id.txtMarketingName));
        assertEquals(description, text(row, R.id.txtDesc));
        // Day and month are compared in formatted form: on day 5 of a month txtDate must read 05,
        // and txtMonth must show the short month name in the default locale.
        assertEquals(created.format(DateTimeFormatter.ofPattern("dd")), text(row, R.id.txtDate));
        assertEquals(created.format(DateTimeFormatter.ofPattern("MMM", Locale.getDefault())), text(row, R.id.txtMonth));
        assertEquals(imageVisibility, row.findViewById(R.id.imgMarketing).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
