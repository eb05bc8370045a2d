/*
 * Tests the category list in three ways. On the main screen, the action tab shows a header, movie
 * rows, an ad row and a footer, loads page 2 on scroll up to 36 movies, and opens detail or
 * download from rows. MovieListAdapter alone must show every movie once, in order, for sizes
 * around the ad positions. Later ad rows rotate through the slot-2 ads and act by their adOpen.
 * row scrolls a position into view and returns its view, text reads a row's text, and listAds
 * fills slot 2 before adapters are built.
 */
package com.sollano;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.sollano.activity.AdMovieListActivity;
import com.sollano.activity.MainActivity;
import com.sollano.activity.MovieDetailActivity;
import com.sollano.activity.NewFunctionActivity;
import com.sollano.adapter.MovieListAdapter;
import com.sollano.dto.AdDto;
import com.sollano.dto.MovieList;
import com.sollano.dto.Pagination;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sollano.LaunchTest.started;
import static com.sollano.LaunchTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A category's movie list (CategoryFragment with MovieListAdapter). */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {
    @Before
    public void setUp() throws Exception {
        // Runs LaunchTest's host setup before each test; url and started also come from
        // LaunchTest.
        LaunchTest.host();
    }

    @Test
    public void actionTabListsPageOneWithAnAdRowAndAppendsPageTwoOnScroll() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MovieHost.waitFor(() -> ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount() > 0, 15000);
        // The first fragment is the action tab, whose argument is category id 1.
        Fragment action = main.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, action.getArguments().getInt("id"));
        RecyclerView list = (RecyclerView) action.getView();
        MovieHost.waitFor(() -> list.getAdapter() != null, 15000);
        MovieListAdapter adapter = (MovieListAdapter) list.getAdapter();
        // Position 0 is a header row, so movies start at position 1.
        assertEquals("Latest movies", text(list, 0));
        assertEquals("Harbor Run Updated: 2019-06-29", text(list, 1));
        // Position 10 is an ad row, rendered as a bare ImageView.
        assertTrue(row(list, 10) instanceof ImageView);
        // The last row is the footer, showing the loading text while more pages remain.
        assertEquals("Loading more…", text(list, adapter.getItemCount() - 1));

        // Back to the top first, so the smooth scroll below travels the list and comes to rest at
        // the end. The fragment requests the next page only at that point.
        row(list, 0);
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        MovieHost.waitFor(() -> {
            // Advancing the main looper in 100 ms steps lets the smooth scroll run and the posted
            // page-2 append apply. A count of 36 movies means page 2 has arrived.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return adapter.getMovieCount() == 36;
        }, 15000);
        // The second-to-last row is now the last movie, and the footer reports there is nothing
        // more.
        assertEquals("Storm Signal 4 Updated: 2019-03-16", text(list, adapter.getItemCount() - 2));
        assertEquals("No more movies", text(list, adapter.getItemCount() - 1));

        row(list, 1).performClick();
        Intent detail = started(false);
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is the first movie, id 1001 in category 1.
        assertEquals(1001L, detail.getLongExtra("movieId", 0));
        assertEquals(1, detail.getIntExtra("categoryId", 0));
        row(list, 10).performClick();
        // The ad at row 10 downloads, so the started intent carries a downloadUrl for its file.
        assertEquals(url + "/files/app-4.apk", started(true).getStringExtra("downloadUrl"));
    }

    @Test
    public void everyMovieShowsWhateverTheListSize() {
        NewFunctionActivity host = Robolectric.setupActivity(NewFunctionActivity.class);
        listAds();
        // Sizes sit at and just below 40 and 70, where ad rows fall, and run well past them. An ad
        // row must never hide, repeat or shift a movie.
        for (int size : new int[]{10, 39, 40, 69, 70, 300}) {
            MovieListAdapter adapter = new MovieListAdapter(host, movies(size));
            List<String> shown = new ArrayList<>();
            for (int p = 0; p < adapter.getItemCount(); p++) {
                // Creates a holder for each position's type and binds only content holders,
                // skipping header, ad and footer rows. It then reads the first child's text, the
                // movie name.
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), adapter.getItemViewType(p));
                if (holder instanceof MovieListAdapter.ContentViewHolder) {
                    adapter.onBindViewHolder(holder, p);
                    shown.add(((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).getText().toString());
                }
            }
            List<String> all = new ArrayList<>();
            for (MovieList movie : movies(size).getRows()) all.add(movie.getName());
            // The names must match the input exactly and in order, with the size named in the
            // failure message.
            assertEquals("size " + size, all, shown);
        }
    }

    @Test
    public void laterAdRowsRotateAndActByTheirAdOpen() throws Exception {
        NewFunctionActivity host = Robolectric.setupActivity(NewFunctionActivity.class);
        listAds();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new MovieListAdapter(host, movies(170)));
        host.setContentView(list);
        // Row 40 is the second ad row, holding ad 5, which opens the in-app ad page with its adId.
        row(list, 40).performClick();
        Intent adPage = started(false);
        assertEquals(AdMovieListActivity.class.getName(), adPage.getComponent().getClassName());
        assertEquals(5, adPage.getIntExtra("adId", 0));
        // Row 70 is the third ad row, holding ad 6, which opens the browser on its page.
        row(list, 70).performClick();
        LaunchTest.assertBrowser("/ad/6.html", started(false));
        // Ad rows fall at 10, 40, 70, and then every 30 rows, so 160 is the sixth. Cycling through
        // three ads (4, 5, 6, 4, 5, 6) puts ad 6 there again.
        View sixthAd = row(list, 160);
        assertEquals(url + "/img/ad-6.png", picture(sixthAd));
        sixthAd.performClick();
        LaunchTest.assertBrowser("/ad/6.html", started(false));
    }

    /** The picture Glide was asked to load into the ad row. */
    private static String picture(View adRow) throws ReflectiveOperationException {
        // Wraps the ad row in a Glide target to reach the request stored on it, then reads its
        // private model field, the value passed to load.
        Object request = new DrawableImageViewTarget((ImageView) adRow).getRequest();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request).toString();
    }

    /** The stand-in's slot-2 ads: 4 downloads, 5 opens the ad page, 6 the browser. */
    private static void listAds() {
        // Replaces slot 2's list outright, so ads left by an earlier test or the app's cache do
        // not carry over.
        Data.instance.getAdMap().put(2, new ArrayList<>(Arrays.asList(new AdDto(4, "List ad 1", 0, 2, "img/ad-4.png"),
                new AdDto(5, "List ad 2", 1, 2, "img/ad-5.png"), new AdDto(6, "List ad 3", 2, 2, "img/ad-6.png"))));
    }

    private static Pagination movies(int size) {
        List<MovieList> rows = new ArrayList<>();
        // Ids run from 1 in category 1, with names Movie 1 onward, so shown names map straight
        // back to input positions.
        for (int i = 0; i < size; i++) rows.add(new MovieList(i + 1, 1, "Movie " + (i + 1), "2019-01-01"));
        return new Pagination(size, rows);
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // Scrolls to the position with zero offset and idles the looper until RecyclerView has
        // laid out a holder there. It gives up after 5 seconds.
        MovieHost.waitFor(() -> {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 5000);
        // Queried again after the wait, since the lambda's result is only a boolean.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position) throws InterruptedException {
        View row = row(list, position);
        // Header and footer rows are single TextViews. Movie rows are groups whose first two
        // children are joined with a space, for example name and updated date.
        if (row instanceof TextView) return ((TextView) row).getText().toString();
        ViewGroup texts = (ViewGroup) row;
        return ((TextView) texts.getChildAt(0)).getText() + " " + ((TextView) texts.getChildAt(1)).getText();
    }
}
