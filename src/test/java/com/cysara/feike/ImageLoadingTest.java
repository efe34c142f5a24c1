/*
 * Checks two image paths of the app under Robolectric, with a fresh StandInServer for each test.
 * The first is com.app.http.ImageLoader, whose callbacks write tag:outcome strings into a shared
 * list. The second is the lantemex displayer, which loads into an ImageView from the request set
 * as that view's tag. Each test starts its loads, waits with TestHost.waitFor until results or
 * drawables show up, then checks the caches, bitmap widths or the error drawable.
 */
package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.app.http.DiskCache;
import com.app.http.ImageLoader;
import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;
import com.lantemex.core.ConfigurationBuilder;
import com.lantemex.core.bitmap.request.ImageRequestBuilder;
import com.lantemex.lib.core.request.ImageRequest;
import com.cysara.feike.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H2: images through com.app.http.ImageLoader and the lantemex displayer. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {

    /**
     * Subdirectory passed both to load and to DiskCache.getCacheFile; a lookup finds the stored
     * file only when it names the same directory.
     */
    private static final String DIR = "/FeiClass/img/";
    private StandInServer server;
    /**
     * Outcome strings in arrival order; the tests wait on its size to know how many loads have
     * called back.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    /**
     * A success becomes the tag plus true or false, by whether a bitmap came; a failure becomes
     * the tag plus failed. The requestCode is ignored.
     */
    private LoadCallback collect() {
        return new LoadCallback() {
            @Override
            public void onSuccess(int requestCode, String tag, Object bitmap) {
                results.add(tag + ":" + (bitmap != null));
            }

            @Override
            public void onFailure(int requestCode, String tag) {
                results.add(tag + ":failed");
            }
        };
    }

    @Test
    public void httpImageLoaderDownloadsThenServesFromItsCaches() {
        String url = AppUtils.getBaseUrl(app()) + "files/head-1.png";
        ImageLoader loader = new ImageLoader(app());
        loader.load("a", url, DIR, collect());
        waitFor(() -> results.size() == 1);
        assertEquals("a:true", results.get(0));
        // The first load has to leave both a disk file and a memory entry for the url; both are
        // checked while the server still runs.
        assertNotNull(DiskCache.getCacheFile(url, app(), DIR));
        // an image named in Chinese is not taken for it
        assertNull(DiskCache.getCacheFile(url.replace("head-1", "head-爱"), app(), DIR));
        assertNotNull(ImageLoader.getCache(url).get());

        // With the server stopped, b can only succeed from the caches that a filled, and c, never
        // fetched, must fail.
        TestHost.stopServer(server);
        loader.load("b", url, DIR, collect());
        loader.load("c", AppUtils.getBaseUrl(app()) + "files/none.png", DIR, collect());
        waitFor(() -> results.size() == 3);
        // The two callbacks may arrive in either order, so each entry is found with indexOf; if
        // one is missing, indexOf gives -1 and get throws.
        assertEquals("b:true", results.get(results.indexOf("b:true")));
        assertEquals("c:failed", results.get(results.indexOf("c:failed")));
    }

    @Test
    public void lantemexDisplayerShowsTheImageOrTheErrorImage() {
        com.lantemex.core.ImageLoader manager = new com.lantemex.core.ImageLoader(app(),
                new ConfigurationBuilder().setLogEnabled(true).build(app()));
        // One builder, holding a placeholder and an error image, makes the requests for both shown
        // and missing.
        ImageRequestBuilder builder = ImageRequestBuilder.create(app(), R.drawable.ic_launcher)
                .setErrorImage(R.drawable.challenge_rank_brown_0);
        final ImageView shown = new ImageView(app());
        shown.setTag(builder.build(AppUtils.getBaseUrl(app()) + "files/news-1.png", app()));
        manager.getDisplayer().display(shown);
        final ImageView missing = new ImageView(app());
        missing.setTag(builder.build(AppUtils.getBaseUrl(app()) + "files/none.bin", app()));
        manager.getDisplayer().display(missing);
        // a view not yet measured asks for no size: the image comes whole
        final ImageView unmeasured = new ImageView(app());
        unmeasured.setTag(new ImageRequest(app(), AppUtils.getBaseUrl(app()) + "files/head-2.png", 0, 0, 0, 0));
        manager.getDisplayer().display(unmeasured);
        // A drawable on every view means every load has ended; for missing, the error image counts
        // as that end.
        waitFor(() -> shown.getDrawable() != null && missing.getDrawable() != null && unmeasured.getDrawable() != null);

        assertEquals(64, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        assertEquals(64, ((BitmapDrawable) unmeasured.getDrawable()).getBitmap().getWidth());
        // The shadow records which resource the drawable was made from, which tells the error
        // image apart from the placeholder.
        assertEquals(R.drawable.challenge_rank_brown_0, shadowOf(missing.getDrawable()).getCreatedFromResId());
    }
}
