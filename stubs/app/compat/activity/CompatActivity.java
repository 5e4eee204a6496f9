// Stand-in for the ad SDK's base activity (the ad SDK is not served anywhere reachable). No ads are
// loaded or shown: loads are no-ops and a show-then-continue call continues at once. The install
// check stays in force: only a copy installed from the Play Store passes it.
package app.compat.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Callable;

public class CompatActivity extends AppCompatActivity {

    public static final String PLAY_STORE = "com.android.vending";

    public final DefaultIds defaultIds = new DefaultIds();

    /** The ids BaseActivity stores in "defaultsIdsPrefrence". */
    public class DefaultIds {
        public String getAppId() {
            return getSharedPreferences("defaultsIdsPrefrence", Context.MODE_PRIVATE).getString("app_key", "");
        }
    }

    /** Calls onNotInstalled unless the package manager reports the Play Store as the installer. */
    public void validateInstall(Callable<?> onNotInstalled) {
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        if (!PLAY_STORE.equals(installer)) {
            run(onNotInstalled);
        }
    }

    public void checkAppService(String appId, String version) {
    }

    public void loadSplashInterstitial() {
    }

    public void loadInterstitial1() {
    }

    public void showNativeBannerAd(Integer adIndex, Integer layoutIndex) {
    }

    public void showSplashInterstitial(Callable<?> onClosed) {
        run(onClosed);
    }

    public void showInter1AdonClosed(Callable<?> onClosed) {
        run(onClosed);
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Leaves to the home screen and finishes this task's activities. */
    public void exitApp() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finishAffinity();
    }

    private void run(Callable<?> callback) {
        try {
            callback.call();
        } catch (Exception e) {
            Log.e("CompatActivity", "callback failed", e);
        }
    }
}
