/*
 * Drives SplashActivity against a MockWebServer and checks which screen it opens after finishing.
 * The tests cover three starts: a first start, where the token check fails, a user is created and
 * the homepage is fetched with the new token; a later start with a fresh token, which only fetches
 * the homepage; and a start with the server down, which still moves on. One more test checks that
 * skipping onboarding opens the tabs.
 */
package com.torvoria.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.torvoria.R;
import com.torvoria.Waits;
import com.torvoria.data.api.ApiClient;
import com.torvoria.data.preference.ModelPreference;
import com.torvoria.ui.onboarding.OnBoardingActivity;
import com.torvoria.ui.tabs.TabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * A minimal homepage with one merchant and no recently viewed pages, enough to check that the
     * response is stored.
     */
    private static final String HOMEPAGE = "{\"merchants\":[{\"domain\":\"northwind.example\"}],\"recently_viewed\":[]}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ModelPreference preference = new ModelPreference(app);
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Points ApiClient at the mock server, and must be set before the splash is built.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.shutdown();
    }

    /** Starts the splash and returns the screen it opens, once it has finished itself. */
    private String nextScreenAfterSplash() throws InterruptedException {
        // The splash works asynchronously, so the next started activity is read only after it has
        // called finish.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Waits.until(splash::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void firstStartCreatesTheUserLoadsTheHomepageAndOpensOnboarding() throws Exception {
        // Queued responses are served in order, whatever path is requested: 404 to the token
        // check, 201 with a new token to user creation, then the homepage.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(201).setBody("{\"access_token\":\"tok-1\",\"user\":{\"user_id\":1}}"));
        server.enqueue(new MockResponse().setBody(HOMEPAGE));

        assertEquals(OnBoardingActivity.class.getName(), nextScreenAfterSplash());

        assertEquals("/auth", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals("/users", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        RecordedRequest homepage = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/homepage", homepage.getPath());
        // The homepage request carries the token just issued by user creation as a Bearer header.
        assertEquals("Bearer tok-1", homepage.getHeader("Authorization"));
        // The stored homepage exposes the JSON merchants through getPages.
        assertEquals("northwind.example", preference.getHomepage().getPages().get(0).getDomain());
    }

    @Test
    public void laterStartWithAFreshTokenOpensTheTabs() throws Exception {
        // Marking the first start as done sends the splash to the tabs instead of onboarding.
        preference.saveFirstStart();
        preference.setAuthToken("tok-2");
        preference.setAuthTokenUpdateTime(System.currentTimeMillis());
        server.enqueue(new MockResponse().setBody(HOMEPAGE));

        assertEquals(TabActivity.class.getName(), nextScreenAfterSplash());

        assertEquals("/homepage", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        // A request count of exactly one proves that a fresh token skips both the token check and
        // user creation.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void deadServerStillGoesOnToTheNextScreen() throws Exception {
        // With the server stopped, every request fails to connect. The splash still finishes and
        // picks onboarding, because no first start has been saved.
        server.shutdown();

        assertEquals(OnBoardingActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void onboardingSkipOpensTheTabs() {
        Activity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();

        // Skip finishes onboarding and starts the tabs directly.
        onboarding.findViewById(R.id.onboarding_skip_tv).performClick();

        assertTrue(onboarding.isFinishing());
        assertEquals(TabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
