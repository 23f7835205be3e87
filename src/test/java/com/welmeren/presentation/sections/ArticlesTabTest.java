/*
 * Tests the articles tab and the section screens, shown in MainActivity and in MainHost, with the
 * articles base URL pointed at the stub server. The tests check that the tab pages through the
 * articles, that a tap opens WebViewActivity and records the article in the history, that a deep
 * link opens its article only once even across recreation, and that an empty section still hides
 * its progress.
 */
package com.welmeren.presentation.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.presentation.main.MainActivity;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import history.ArticleHistory;
import testing.MainHost;
import testing.StubServerRule;

/**
 * The tall w411dp-h2400dp screen makes the RecyclerView lay out enough rows at once for
 * getChildAt(3) below to reach an article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ArticlesTabTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server is shared across tests, so it is reset before the settings are stored and the
        // resource provider is refreshed to read them.
        stub.server.reset();
        SSApplication.getAppComponent(app).sharedPrefDataSource().saveSettings(new Gson().fromJson("{\"featureFlags\": {}}", SettingsResponse.class));
        // The base ends in "articles/", which is why the requests below appear under
        // /articles/craftsy/articles.
        SSApplication.getAppComponent(app).sharedPrefDataSource().setStartUpConfig("{\"base_articles_url\": \"" + stub.server.url() + "articles/\"}");
        SSApplication.getAppComponent(app).resourceProvider().refresh();
    }

    @Test
    public void theTabPagesThroughTheArticlesAndATapOpensOneRecordedInTheHistory() throws Exception {
        // Builds twelve articles. For example, i = 1 gives {"id": "1", "title": "Article 1",
        // "type": "article", "publishedUrl": "{base}pages/articles/1"}, and every later entry is
        // preceded by a comma.
        StringBuilder articles = new StringBuilder("{\"articles\": [");
        for (int i = 1; i <= 12; i++) {
            articles.append(i > 1 ? "," : "").append("{\"id\": \"").append(i).append("\", \"title\": \"Article ").append(i)
                    .append("\", \"type\": \"article\", \"publishedUrl\": \"{base}pages/articles/").append(i).append("\"}");
        }
        stub.server.put("articles.json", articles + "]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        // The third bottom-navigation item opens the articles tab.
        navigation.findViewById(navigation.getMenu().getItem(2).getItemId()).performClick();
        // 13 items are the "Articles" header plus all twelve articles, which only arrive once the
        // tab has paged past the first request.
        await(() -> activity.findViewById(R.id.mainSectionRecycler) != null
                && ((RecyclerView) activity.findViewById(R.id.mainSectionRecycler)).getAdapter().getItemCount() == 13);
        // The second request asks for page 2.
        assertTrue(stub.server.calls("/articles/craftsy/articles").get(1).contains("page=2"));
        assertEquals(View.GONE, activity.findViewById(R.id.sectionProgressIndicator).getVisibility());

        RecyclerView list = activity.findViewById(R.id.mainSectionRecycler);
        assertEquals("Articles", ((TextView) list.getChildAt(0).findViewById(R.id.section_title)).getText().toString());
        // Child 3 is Article 3 because child 0 is the section header.
        View third = list.getChildAt(3);
        assertEquals("Article 3", ((TextView) third.findViewById(R.id.tile_title)).getText().toString());
        third.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("com.welmeren.presentation.webview.WebViewActivity", web.getComponent().getClassName());
        // The {base} in publishedUrl has become the stub server URL in the endpoint passed to the
        // web view.
        assertEquals(stub.server.url() + "pages/articles/3", web.getStringExtra("ENDPOINT"));
        // The opened page receives the map of all twelve loaded articles, while the history
        // records only the opened id.
        assertEquals(12, ((HashMap<?, ?>) web.getSerializableExtra("ARTICLE_MAP")).size());
        assertEquals(List.of("3"), ArticleHistory.getInstance(app).get());
    }

    @Test
    public void aDeepLinkOpensTheMatchingArticle() throws Exception {
        // MainHost is given its fragment through the static tab field before it is built. The
        // section here carries a deep link to article 43.
        MainHost.tab = SectionFragment.newInstance(stub.server.url() + "articles/craftsy/articles", Uri.parse("https://example.com/articles/43"));
        ActivityController<MainHost> host = Robolectric.buildActivity(MainHost.class).setup();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(stub.server.url() + "pages/articles/43", shadowOf(app).getNextStartedActivity().getStringExtra("ENDPOINT"));

        // After recreation the list loads again, but the deep link must not open the article a
        // second time, so no start may follow.
        host.recreate();
        await(() -> ((RecyclerView) host.get().findViewById(R.id.mainSectionRecycler)).getAdapter().getItemCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The same rule holds for an app link delivered to MainActivity itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("craftsy://articles/44"))).setup();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(stub.server.url() + "pages/articles/44", shadowOf(app).getNextStartedActivity().getStringExtra("ENDPOINT"));
        main.recreate();
        // Polls up to 40 times, 25 ms apart, for an unwanted second start. The loop stops early if
        // one appears, and the assert below then fails.
        for (int i = 0; i < 40 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSectionThatLoadsNoItemsHidesItsProgress() throws Exception {
        // A page with no sections. Once its request has been made, the progress indicator must end
        // up GONE rather than stay shown.
        stub.server.put("sections.json", "{\"pages\": {\"empty\": {\"sections\": []}}}");
        MainHost.tab = SectionFragment.newInstance(stub.server.url() + "sections/empty", null);
        ActivityController<MainHost> host = Robolectric.buildActivity(MainHost.class).setup();
        await(() -> !stub.server.calls("/sections/empty").isEmpty());
        await(() -> host.get().findViewById(R.id.sectionProgressIndicator).getVisibility() == View.GONE);
    }
}
