/*
 * Drives the search screen in Robolectric against a local API on HOST. The first test opens search
 * from the main menu and submits a keyword. It then checks the first page and loads the second
 * page by scrolling to the footer. It also checks that ad rows and movie rows each start their own
 * activity or service. The second test binds an adapter directly for several list sizes. The third
 * test covers an empty keyword and a failed search. The row and holder helpers scroll and idle the
 * main looper before reading a view, because RecyclerView has holders only for positions it has
 * laid out.
 */
package com.sollano;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import com.sollano.activity.AdSearchMovieListActivity;
import com.sollano.activity.MainActivity;
import com.sollano.activity.SearchActivity;
import com.sollano.activity.SearchMovieDetailActivity;
import com.sollano.adapter.SearchResultAdapter;
import com.sollano.dto.MovieList;
import com.sollano.dto.Pagination;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.sollano.MovieDetailTest.HOST;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Search with paging, and the rules of its list. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchListsPagesAndOpensRowsAndAds() throws Exception {
        MainActivity main = MovieDetailTest.openMain();
        shadowOf(main).clickMenuItem(R.id.action_search);
        // Search is reached through the menu item, as a user would reach it; the other tests build
        // SearchActivity directly instead.
        SearchActivity search = MovieHost.follow(main, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.search_recycler_view);
        ((SearchView) search.findViewById(R.id.search_key_word)).setQuery("r", true); // 40 names hold an "r"
        // The adapter is set only when the first page's answer has arrived, so a non-null adapter
        // means the answer is in; the wait gives up after the given limit.
        MovieHost.waitFor(() -> list.getAdapter() != null, 10000);
        // row returns the title and the second line of a movie row. The title puts the category in
        // brackets ahead of the movie's name.
        assertEquals("[Action]Harbor Run", row(list, 0)[0]);
        assertEquals("Updated: 2019-06-29", row(list, 0)[1]);
        assertEquals(32, list.getAdapter().getItemCount()); // 30 rows, the ad at 10, the footer
        list.smoothScrollToPosition(31); // the footer comes into view and the scroll comes to rest
        // Each check idles the main looper by 100 ms, which lets the smooth scroll and the second
        // page's answer run. The expected 43 is 40 movies plus 2 ads plus the footer, with the ads
        // at 10 and 40 and the footer at 42.
        MovieHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == 43;
        }, 10000);
        assertEquals("[Drama]Winter Train", row(list, 41)[0]); // the last of 40, after the second ad
        assertEquals("No more movies", ((TextView) holder(list, 42).itemView).getText().toString());
        holder(list, 40).itemView.performClick(); // second list ad: adOpen 1
        Intent ad = shadowOf(search).getNextStartedActivity();
        assertEquals(AdSearchMovieListActivity.class.getName(), ad.getComponent().getClassName());
        // The extra carries the ad's id, so the ad screen knows which ad to show.
        assertEquals(5, ad.getIntExtra("adId", 0));
        holder(list, 10).itemView.performClick(); // first list ad: adOpen 0, the advertised app's download
        // The service start follows work that does not finish within the click, hence the wait
        // rather than a direct read.
        MovieHost.waitFor(() -> shadowOf(search).peekNextStartedService() != null, 10000);
        assertEquals(HOST + "/files/app-4.apk", shadowOf(search).getNextStartedService().getStringExtra("downloadUrl"));
        // Position 1 is the second movie of the first page, which has id 1002 and category 1; its
        // click must pass both ids to the detail screen.
        holder(list, 1).itemView.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchMovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002L, detail.getLongExtra("movieId", 0));
        assertEquals(1, detail.getIntExtra("categoryId", 0));
    }

    @Test
    public void everyMovieShowsOnceWhateverTheListSize() throws Exception {
        // openMain is called only for the set-up it does. The adapter here needs only the activity
        // as a context and the list as a parent.
        MovieDetailTest.openMain();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView parent = search.findViewById(R.id.search_recycler_view);
        for (int n : new int[] {10, 40, 69, 70}) {
            List<MovieList> rows = new ArrayList<>();
            // Each name is unique ("m0", "m1", ...), so a repeated title in the set can only mean
            // the same movie was bound twice.
            for (int i = 0; i < n; i++) rows.add(new MovieList(i + 1, 1, "m" + i, "2019-01-01"));
            // The total equals the number of rows given, so the adapter holds the whole list as
            // one complete result.
            SearchResultAdapter adapter = new SearchResultAdapter(search, new Pagination(n, rows));
            Set<String> shown = new HashSet<>();
            int count = adapter.getItemCount();
            for (int p = 0; p < count; p++) {
                // Holders are created and bound straight from the adapter for each position, with
                // no layout or scrolling. This way every position is checked, not only those that
                // would be on screen.
                RecyclerView.ViewHolder h = adapter.createViewHolder(parent, adapter.getItemViewType(p));
                adapter.bindViewHolder(h, p);
                // Movie rows are LinearLayouts whose first child is the title, and Set.add returns
                // false for a title already seen. Other views are skipped, except the last
                // position, which must be the end-of-list footer.
                if (h.itemView instanceof LinearLayout) assertTrue(shown.add(((TextView) ((LinearLayout) h.itemView).getChildAt(0)).getText().toString()));
                else if (p == count - 1) assertEquals("No more movies", ((TextView) h.itemView).getText().toString());
            }
            // The no-repeat check together with this count shows that each of the n movies appears
            // exactly once, for example 70 distinct titles when n is 70.
            assertEquals("size " + n, n, shown.size());
        }
    }

    @Test
    public void emptyKeywordHintsAndFailedSearchShowsDataError() throws Exception {
        // Only the server is started here; no main screen is needed.
        MovieHost.start();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView box = search.findViewById(R.id.search_key_word);
        // The field name belongs to the platform SearchView; if it is renamed, this lookup fails
        // with NoSuchFieldException.
        Field listener = SearchView.class.getDeclaredField("mOnQueryChangeListener");
        listener.setAccessible(true); // the platform box itself never submits an empty text
        // Net counts API connections in apiConnections. With false, nothing fails; with true, as
        // below, the search ends in a data error.
        try (MovieDetailTest.Net net = new MovieDetailTest.Net(false)) {
            ((SearchView.OnQueryTextListener) listener.get(box)).onQueryTextSubmit("");
            // The pause and the looper idle give any background request time to go out and let the
            // toast be posted before both are checked.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
            assertEquals(0, net.apiConnections);
        }
        try (MovieDetailTest.Net net = new MovieDetailTest.Net(true)) {
            box.setQuery("harbor", true);
            MovieHost.waitFor(() -> "Failed to load data".equals(ShadowToast.getTextOfLatestToast()), 10000);
            // A failed search leaves the adapter unset, so the list shows nothing.
            assertNull(((RecyclerView) search.findViewById(R.id.search_recycler_view)).getAdapter());
        }
    }

    static String[] row(RecyclerView list, int position) {
        // The cast fails for an ad or the footer, so callers pass only movie positions.
        LinearLayout row = (LinearLayout) holder(list, position).itemView;
        return new String[] {((TextView) row.getChildAt(0)).getText().toString(), ((TextView) row.getChildAt(1)).getText().toString()};
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Scrolling and then idling the main looper runs the layout pass that attaches a holder.
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }
}
