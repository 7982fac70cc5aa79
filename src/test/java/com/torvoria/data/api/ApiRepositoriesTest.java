/*
 * Tests the API repositories against a MockWebServer. Each test queues canned responses and calls
 * a repository with a callback that records into an AtomicReference. It then waits through
 * Waits.until and checks the result, what was saved in ModelPreference and the requests the server
 * recorded. The server answers requests in the order the responses were queued, and takeRequest
 * returns requests in arrival order. The order of the enqueue calls and the repository calls is
 * therefore what pairs each response with its request.
 */
package com.torvoria.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvoria.Waits;
import com.torvoria.data.api.repositories.AuthUserRepository;
import com.torvoria.data.api.repositories.AuthUserRepositoryImpl;
import com.torvoria.data.api.repositories.CreateUserRepository;
import com.torvoria.data.api.repositories.CreateUserRepositoryImpl;
import com.torvoria.data.api.repositories.GetCouponsRepository;
import com.torvoria.data.api.repositories.GetCouponsRepositoryImpl;
import com.torvoria.data.api.repositories.GetFaviconRepository;
import com.torvoria.data.api.repositories.GetFaviconRepositoryImpl;
import com.torvoria.data.api.repositories.GetNewHomepageRepository;
import com.torvoria.data.api.repositories.GetNewHomepageRepositoryImpl;
import com.torvoria.data.api.repositories.GetSuggestionRepository;
import com.torvoria.data.api.repositories.GetSuggestionRepositoryImpl;
import com.torvoria.data.entities.Coupon;
import com.torvoria.data.entities.CouponsResponse;
import com.torvoria.data.entities.Icon;
import com.torvoria.data.preference.ModelPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Robolectric supplies the application context that the repositories and ModelPreference are built
 * with.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRepositoriesTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own server and its
     * own queue.
     */
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built on the same context as the repositories, so it reads what they saved.
     */
    private final ModelPreference preference = new ModelPreference(context);

    @Before
    public void setUp() throws Exception {
        server.start();
        // server.url("/") gives the base address with the server's chosen port and a trailing
        // slash. It is set before any repository is built.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that later tests do not aim at a server that has been shut down.
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.shutdown();
    }

    /** Waits for the worker threads, running what they post to the main looper. */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        // Returns once the callback has stored a non-null value. After ten seconds it returns
        // anyway, and the assertions then fail on null.
        Waits.until(() -> result.get() != null);
    }

    @Test
    public void authSavesTokenAndItsTime() throws Exception {
        // A response with no code set is a 200.
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"tok-1\"}"));
        AtomicReference<String> token = new AtomicReference<>();
        // The time is taken before the call, so a saved update time at or after it shows the time
        // was stored during this call.
        long before = System.currentTimeMillis();

        new AuthUserRepositoryImpl(context).authUser(new AuthUserRepository.AuthUserCallback() {
            @Override
            public void onSuccess(String t) {
                token.set(t);
            }

            @Override
            public void onFailure() {
                token.set("failed");
            }
        });
        await(token);

        assertEquals("tok-1", token.get());
        assertEquals("tok-1", preference.getAuthToken());
        assertTrue(preference.getAuthTokenUpdateTime() >= before);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /auth HTTP/1.1", request.getRequestLine());
        // The body must hold only user_identifier, with a value of 36 hex digits and dashes, which
        // is the length of a UUID string.
        assertTrue(request.getBody().readUtf8().matches("\\{\"user_identifier\":\"[0-9a-f-]{36}\"}"));
    }

    @Test
    public void unknownUserFailsAuthThenCreateUserSucceeds() throws Exception {
        // The 404 answers the auth request and triggers onFailure. The queued 201 then answers the
        // create request.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(201)
                .setBody("{\"access_token\":\"tok-2\",\"user\":{\"user_id\":1}}"));
        AtomicReference<String> result = new AtomicReference<>();
        CreateUserRepository createUser = new CreateUserRepositoryImpl(context);

        new AuthUserRepositoryImpl(context).authUser(new AuthUserRepository.AuthUserCallback() {
            @Override
            public void onSuccess(String t) {
                result.set("auth " + t);
            }

            @Override
            public void onFailure() {
                // The create call is made inside onFailure, so it is sent only after auth has
                // failed, matching the queue order.
                createUser.createUser(new CreateUserRepository.CreateUserCallback() {
                    @Override
                    public void onSuccess(String t) {
                        result.set("created " + t);
                    }

                    @Override
                    public void onFailure() {
                        result.set("create failed");
                    }
                });
            }
        });
        await(result);

        assertEquals("created tok-2", result.get());
        assertEquals("tok-2", preference.getAuthToken());
        // The first recorded request is the auth request. Cutting off its first and last
        // characters removes the braces and leaves the user_identifier pair, which must then
        // appear in the create body.
        String auth = server.takeRequest().getBody().readUtf8();
        RecordedRequest create = server.takeRequest();
        assertEquals("/users", create.getPath());
        String body = create.getBody().readUtf8();
        // Same user identifier in both requests; the push token comes from the instance-id service.
        assertTrue(body.contains(auth.substring(1, auth.length() - 1)));
        assertTrue(body.contains("\"mobile_platform\":\"android\""));
        assertTrue(body.matches(".*\"fcm_token\":\"[0-9a-f-]{36}\".*"));
        assertTrue(body.contains("\"timezone\":\"" + java.util.TimeZone.getDefault().getID() + "\""));
        assertTrue(body.contains("\"country\":"));
    }

    @Test
    public void homepageLandsInPreferencesOrFailureKeepsNone() throws Exception {
        preference.setAuthToken("tok-3");
        // The 500 answers the first getHomepage call and the JSON answers the second.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"merchants\":[{\"domain\":\"northwind.example\","
                + "\"merchant_name\":\"Northwind\",\"coupons\":2,\"deals\":1}],"
                + "\"recently_viewed\":[{\"domain\":\"bluepeak.example\"}]}"));
        AtomicReference<String> result = new AtomicReference<>();
        GetNewHomepageRepository.GetHomepageCallback callback = new GetNewHomepageRepository.GetHomepageCallback() {
            @Override
            public void onSuccess() {
                result.set("success");
            }

            @Override
            public void onFailure() {
                result.set("failure");
            }
        };

        new GetNewHomepageRepositoryImpl(context).getHomepage(callback);
        await(result);
        assertEquals("failure", result.get());
        // A failed call leaves no homepage stored.
        assertEquals(null, preference.getHomepage());

        // Reset so that await waits for the second callback instead of returning at once on the
        // old "failure".
        result.set(null);
        new GetNewHomepageRepositoryImpl(context).getHomepage(callback);
        await(result);
        assertEquals("success", result.get());
        // The server's merchants array is read back as pages, and merchant_name becomes the
        // merchant name.
        assertEquals("Northwind", preference.getHomepage().getPages().get(0).getMerchantName());
        assertEquals(2, preference.getHomepage().getPages().get(0).getCoupons());
        assertEquals("bluepeak.example", preference.getHomepage().getRecentlyViewed().get(0).getDomain());
        // takeRequest returns the first request, the one answered with 500, so this shows the
        // token is sent even on the call that fails.
        assertEquals("Bearer tok-3", server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void couponsForDomainArriveWithTheTokenSent() throws Exception {
        preference.setAuthToken("tok-4");
        // The second coupon has neither code nor logo.
        server.enqueue(new MockResponse().setBody("{\"coupons\":[{\"offer\":\"10% off\",\"code\":\"SAVE10\","
                + "\"affiliate_link\":\"https://northwind.example/?ref=t\",\"logo\":\"http://h/logos/n.png\"},"
                + "{\"offer\":\"Free shipping\",\"affiliate_link\":\"https://northwind.example/?ref=t\"}]}"));
        AtomicReference<CouponsResponse> result = new AtomicReference<>();

        new GetCouponsRepositoryImpl(context).getCoupons("northwind.example", new GetCouponsRepository.GetCouponsCallback() {
            @Override
            public void onSuccess(CouponsResponse response) {
                result.set(response);
            }

            @Override
            public void onFailure() {
            }
        });
        await(result);

        List<Coupon> coupons = result.get().getCoupons();
        assertEquals("SAVE10", coupons.get(0).getCode());
        assertEquals("10% off", coupons.get(0).getOffer());
        assertEquals("http://h/logos/n.png", coupons.get(0).getLogo());
        // A deal has no code; the presenters mark it as one.
        assertEquals(null, coupons.get(1).getCode());
        assertFalse(coupons.get(1).isDeal());
        assertEquals("https://northwind.example/?ref=t", coupons.get(1).getAffiliateLink());
        RecordedRequest request = server.takeRequest();
        // The domain is sent as a query parameter.
        assertEquals("/coupons?domain=northwind.example", request.getPath());
        assertEquals("Bearer tok-4", request.getHeader("Authorization"));
    }

    @Test
    public void suggestionsAndFaviconsParse() throws Exception {
        server.enqueue(new MockResponse().setBody("[\"running shoes\",\"northwind.example\"]"));
        server.enqueue(new MockResponse().setBody("[{\"url\":\"https://shop.example/favicon.ico\"}]"));
        AtomicReference<List<String>> suggestions = new AtomicReference<>();
        AtomicReference<List<Icon>> icons = new AtomicReference<>();

        new GetSuggestionRepositoryImpl().getSuggestion("run sh", new GetSuggestionRepository.GetSuggestionCallback() {
            @Override
            public void onSuccess(List<String> list) {
                suggestions.set(list);
            }

            @Override
            public void onFailure() {
            }
        });
        // The two calls are awaited one after the other so each queued body reaches the request it
        // belongs to.
        await(suggestions);
        new GetFaviconRepositoryImpl().getFavicon("https://shop.example/a?b=c", new GetFaviconRepository.GetFaviconCallback() {
            @Override
            public void onSuccess(List<Icon> list) {
                icons.set(list);
            }

            @Override
            public void onFailure() {
            }
        });
        await(icons);

        assertEquals(List.of("running shoes", "northwind.example"), suggestions.get());
        assertEquals("https://shop.example/favicon.ico", icons.get().get(0).getUrl());
        // The space in "run sh" is sent as %20.
        assertEquals("/suggestions?q=run%20sh", server.takeRequest().getPath());
        // The whole page address is encoded as one query value, with ':' '/' '?' '=' sent as %3A
        // %2F %3F %3D.
        assertEquals("/favicons?url=https%3A%2F%2Fshop.example%2Fa%3Fb%3Dc", server.takeRequest().getPath());
    }
}
