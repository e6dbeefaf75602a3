package com.obnera.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import apiserver.ApiServer;

import com.android.vending.billing.BillingServiceStandIn;
import com.facebook.AccessToken;
import com.facebook.internal.FacebookInitProvider;
import com.obnera.app.core.STrackerApp;
import com.obnera.app.data.rest.SettingsProvider;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part for every test: the API server stand-in on a free localhost port serving a copy
 * of the example data (a test changes its copy with serve/serveStatus), the app pointed at it,
 * Facebook's init provider (Robolectric starts no manifest providers) and the unpaid billing
 * stand-in bound to the billing intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule public TemporaryFolder data = new TemporaryFolder();

    protected ApiServer server;
    protected Application app;

    @Before
    public void startHost() throws IOException {
        Path source = Paths.get("stubs/apiserver/data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path copy = data.getRoot().toPath().resolve(source.relativize(file).toString());
                Files.createDirectories(copy.getParent());
                Files.copy(file, copy);
            }
        }
        server = ApiServer.start(0, data.getRoot().toPath());
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/");
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        bindBilling(new BillingServiceStandIn(app, "VIP", 4990000L, "USD"));
    }

    @After
    public void stopHost() {
        // Runs what is posted, e.g. ButterKnife's re-enabling of clicks after a debounced click.
        ShadowLooper.idleMainLooper();
        AccessToken.setCurrentAccessToken(null);
        server.stop();
    }

    /** Binds the given service to the intent STrackerPurchaseHelper.bindBillingService sends. */
    protected void bindBilling(IBinder service) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), service);
    }

    /** The server answers /v1/PATH (or a report link with that path) with this JSON. */
    protected void serve(String path, String json) throws IOException {
        Path file = data.getRoot().toPath().resolve(path + ".json");
        Files.createDirectories(file.getParent());
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
    }

    /** The server answers /v1/PATH with this status. */
    protected void serveStatus(String path, int status) throws IOException {
        Path file = data.getRoot().toPath().resolve(path + ".status");
        Files.createDirectories(file.getParent());
        Files.write(file, String.valueOf(status).getBytes(StandardCharsets.UTF_8));
    }

    /** Loads and stores the server's settings the way the launcher does before the main screen opens. */
    protected void loadSettings() {
        new SettingsProvider(STrackerApp.self().getLocale()).getSettingsRemote().blockingFirst();
    }

    /** Runs the main looper (its clock 100 ms a step) while io threads answer, until the condition holds. */
    protected static void runUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) fail("condition not reached");
            run(1);
        }
    }

    /** Runs the main looper for this many steps of 100 ms while io threads answer. */
    protected static void run(int steps) {
        for (int i = 0; i < steps; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
        }
    }

    /** The requests the server received whose path starts with /v1/PREFIX. */
    protected List<ApiServer.Request> requests(String prefix) {
        return server.requests().stream()
                .filter(request -> request.path.startsWith("/v1/" + prefix))
                .collect(Collectors.toList());
    }

    /** A billing service, declared among the tests alone, that answers with one subscription bought. */
    static class PaidBilling extends BillingServiceStandIn {
        PaidBilling(Context context) {
            super(context, "VIP", 4990000L, "USD");
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle purchases = super.getPurchases(apiVersion, packageName, type, continuationToken);
            purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(Arrays.asList("subscription.stracker.month")));
            purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(
                    "{\"orderId\":\"GPA.0001\",\"productId\":\"subscription.stracker.month\",\"purchaseState\":0}")));
            purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList("signature")));
            return purchases;
        }
    }
}
