/*
 * Drives a settings screen: it restores saved options into check boxes and spinners, lets the user
 * switch the app language, and starts or stops ForegroundService with those options as intent
 * extras once notification and overlay permissions are in place. onCreate picks the language and
 * calls setLocale, which rebuilds the layout and then runs getPreferences, advertise and
 * setListener in that order, so every language change repeats the whole setup. The options and the
 * language are written back to SharedPreferences in onPause. A banner ad is requested from Meta
 * first, and AdMob is tried only when Meta reports an error.
 */
package com.dorvivel.touchlock;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.navigation.ui.AppBarConfiguration;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.dorvivel.touchlock.databinding.ActivityMainBinding;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    /**
     * Name of the private SharedPreferences file that holds every saved option and the chosen
     * language; getPreferences reads it and onPause writes it.
     */
    protected static final String PREFERENCES_FILE_NAME= "com.dorvivel.touchlock";




    private final int VERSION = 1;
    public int mPermission;
    public boolean mTouchUnlock;
    public int mUnlockCnt;
    public boolean mXbtn;
    public boolean mFbtn;
    public boolean mPbtn;
    public boolean mBicon;
    /**
     * Language code used for resources: a plain language code such as "fr", or "zh_TW" for Chinese
     * in Taiwan, which setLocale splits into a language and a country.
     */
    public String mLocale;



    /**
     * Time in milliseconds of the last Back press that showed the exit prompt; 0 means no prompt
     * has been shown since the screen was last built.
     */
    public long mFinishCheckTime;
    public boolean mFinishNow;

    public MainActivity mMainActivity;
    public LinearLayout mAdViewContainer;
    public AdView mAdmobAdView;
    public com.facebook.ads.AdView mMetaAdView;

    /**
     * Opened in onCreate before any other method reads it, so getPreferences and onPause depend on
     * onCreate having run first.
     */
    public SharedPreferences PREFERENCES;

    private AppBarConfiguration appBarConfiguration;
    private ActivityMainBinding binding;

    /**
     * Positions of the entries in the language spinner. setLocale maps a code to one of these and
     * on_Language_ApplyClick maps a position back, so the constants and both switches must change
     * together; any code not listed falls back to position 0, English.
     */
    public final int locale_en = 0;
    public final int locale_es = 1;
    public final int locale_hi = 2;
    public final int locale_ar = 3;
    public final int locale_bn = 4;
    public final int locale_zh = 5;
    public final int locale_zh_TW = 6;
    public final int locale_nl = 7;
    public final int locale_ko = 8;
    public final int locale_fr = 9;
    public final int locale_de = 10;
    public final int locale_it = 11;
    public final int locale_ja = 12;
    public final int locale_jv = 13;
    public final int locale_ms = 14;
    public final int locale_fa = 15;
    public final int locale_pl = 16;
    public final int locale_pt = 17;
    public final int locale_pa = 18;
    public final int locale_ru = 19;
    public final int locale_te = 20;
    public final int locale_th = 21;
    public final int locale_tr = 22;
    public final int locale_uk = 23;
    public final int locale_uz = 24;
    public final int locale_vi = 25;


    /**
     * Reads the saved language, or the system language when none is saved, then builds the whole
     * screen through setLocale and routes Back presses to backPressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //CHECK Language
        PREFERENCES = getSharedPreferences(MainActivity.PREFERENCES_FILE_NAME, MODE_PRIVATE);
        // "undefined" marks a first run with no saved language.
        mLocale = PREFERENCES.getString("locale", "undefined");
        if (mLocale.equals("undefined")) {
            mLocale = getResources().getConfiguration().locale.getLanguage();
            // Only Chinese with the TW country gets its own code; other zh regions keep plain
            // "zh". Example: a system locale of zh-TW gives "zh_TW", while zh-CN gives "zh".
            if (mLocale.equals("zh") && "TW".equals(getResources().getConfiguration().locale.getCountry()))
                mLocale = "zh_TW";
        }

        // setLocale sets the content view itself, replacing the binding's root view set just
        // above.
        setLocale();

        // Enabled from the start, so every Back press goes to backPressed instead of closing the
        // activity at once.
        OnBackPressedCallback callback = new OnBackPressedCallback(true  ) {
            @Override
            public void handleOnBackPressed() {
                backPressed();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

    }


    /**
     * Copies saved options into fields and then into the widgets; it must run after setContentView
     * so the findViewById lookups see the current views.
     */
    public void getPreferences() {
        //LOAD Preferences
        mTouchUnlock = PREFERENCES.getBoolean("touchUnlock", true);
        // The spinner stores tap counts from 2 upward, so the count is the position plus 2; the
        // default of 3 selects position 1.
        mUnlockCnt = PREFERENCES.getInt("unlockCnt", 3);
        mXbtn = PREFERENCES.getBoolean("xBtn", true);
        mFbtn = PREFERENCES.getBoolean("fBtn", true);
        mPbtn = PREFERENCES.getBoolean("pBtn", false);
        mBicon = PREFERENCES.getBoolean("bIcon", true);

        //FILL Button
        CheckBox cbUnlock = findViewById(R.id.cbUnlock);
        cbUnlock.setChecked(mTouchUnlock);
        Spinner spinner = findViewById(R.id.spinner);
        // Inverse of the +2 used when saving: a stored count of 5 selects position 3.
        spinner.setSelection(mUnlockCnt - 2);
        CheckBox cbClose = findViewById(R.id.cbClose);
        cbClose.setChecked(mXbtn);
        CheckBox cbFloatingButton = findViewById(R.id.cbFloatingButton);
        cbFloatingButton.setChecked(mFbtn);
        CheckBox cbPenguin = findViewById(R.id.cbPenguin);
        cbPenguin.setChecked(mPbtn);
        CheckBox cbBlockIcon = findViewById(R.id.cbBlockIcon);
        cbBlockIcon.setChecked(mBicon);
    }



    /**
     * Applies mLocale to the default locale and the resource configuration, then rebuilds the
     * layout so its strings load in that language, and refills it with the saved options, the ad,
     * the language selection and the listeners.
     */
    public void setLocale() {
        Locale loc;
        if (mLocale.equals("zh_TW")) {
            loc = new Locale("zh", "TW");
        } else {
            // Plain codes become a language-only Locale; only zh_TW carries a country.
            loc = new Locale(mLocale);
        }
        //SET Language
        Locale.setDefault(loc);
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(loc);
        res.updateConfiguration(conf, res.getDisplayMetrics());

        // Inflating again after the configuration change is what makes the new strings appear; all
        // earlier views, their listeners and any ad view attached to them are left behind.
        setContentView(R.layout.activity_main);
        //GET Device display width
        int width = getResources().getDisplayMetrics().widthPixels;
        //SET Checkbox max width to screen width * 0.7
        ConstraintLayout.LayoutParams params =  (ConstraintLayout.LayoutParams) findViewById(R.id.cbUnlock).getLayoutParams();
        // Caps the width these check boxes may take under their constraints; on a 1080-pixel-wide
        // display the cap is 756 pixels.
        params.matchConstraintMaxWidth = (int) (width * 0.7);
        params = (ConstraintLayout.LayoutParams) findViewById(R.id.cbFloatingButton).getLayoutParams();
        params.matchConstraintMaxWidth = (int) (width * 0.7);

        // Fills the fresh views from stored preferences, so after a language change any box
        // toggled since the last onPause shows its stored value again.
        getPreferences();

        // Resets the double-press exit state, so a Back press right after a rebuild shows the
        // prompt again.
        mFinishCheckTime = 0;
        mFinishNow = false;

        mPermission = -1;
        // The ad container belongs to the newly inflated layout, so ads are requested again for
        // it.
        advertise();

        int pos;
        switch (mLocale) {
            case "es":
                pos = locale_es;
                break;
            case "hi":
                pos = locale_hi;
                break;
            case "ar":
                pos = locale_ar;
                break;
            case "bn":
                pos = locale_bn;
                break;
            case "zh":
                pos = locale_zh;
                break;
            case "zh_TW":
                pos = locale_zh_TW;
                break;
            case "nl":
                pos = locale_nl;
                break;
            case "ko":
                pos = locale_ko;
                break;
            case "fr":
                pos = locale_fr;
                break;
            case "de":
                pos = locale_de;
                break;
            case "it":
                pos = locale_it;
                break;
            case "ja":
                pos = locale_ja;
                break;
            case "jv":
                pos = locale_jv;
                break;
            case "ms":
                pos = locale_ms;
                break;
            case "fa":
                pos = locale_fa;
                break;
            case "pl":
                pos = locale_pl;
                break;
            case "pt":
                pos = locale_pt;
                break;
            case "pa":
                pos = locale_pa;
                break;
            case "ru":
                pos = locale_ru;
                break;
            case "te":
                pos = locale_te;
                break;
            case "th":
                pos = locale_th;
                break;
            case "tr":
                pos = locale_tr;
                break;
            case "uk":
                pos = locale_uk;
                break;
            case "uz":
                pos = locale_uz;
                break;
            case "vi":
                pos = locale_vi;
                break;
            default:
                pos = locale_en;
                break;
        }

        Spinner spinner = findViewById(R.id.spinner_language);
        // false keeps the selection change unanimated; the selection only marks the active
        // language until on_Language_ApplyClick reads it.
        spinner.setSelection(pos, false);

        // Listeners are attached last, after the widgets already hold their restored values.
        setListener();
    }

    /**
     * Looks up the ad container in the current layout and starts with Meta.
     */
    public void advertise() {
        mAdViewContainer = findViewById(R.id.adViewContainer);
        loadMetaAdView();
    }

    /**
     * Picks a Meta banner size from the usable screen height in dp and requests it; the view
     * enters the container only after it loads.
     */
    public void loadMetaAdView() {
        //1)디바이스 운영시스템에서 제공해주는datadml 내용을 확인하는함수입니다.
        float height = getScreenSizeDp("height");

        //2)디바이스의 높이에 따라 다양한종류의 광고를 달리 실행하게 합니다.
        // A view from an earlier call is replaced, so it is destroyed first.
        if (mMetaAdView != null)
            mMetaAdView.destroy();
        // Height bands: under 530 dp a 50-high banner, from 530 up to 680 dp a 90-high banner, 680
        // dp and above a 250-high rectangle. Example: a usable height of 756 dp gets the
        // rectangle.
        if (height < 530) {
            mMetaAdView = new com.facebook.ads.AdView(this, "YOUR_META_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        } else if (height < 680) {
            mMetaAdView = new com.facebook.ads.AdView(this, "YOUR_META_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
        } else {
            mMetaAdView = new com.facebook.ads.AdView(this, "YOUR_META_RECTANGLE_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
        }
        //3)광고 로딩에 따른 각종 이벤트를 받게하는 리스너입니다.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Hides the failed Meta view and falls back to AdMob.
                if (mMetaAdView != null && mMetaAdView.getVisibility() != View.GONE)
                    mMetaAdView.setVisibility(View.GONE);
                loadAdmobAdView();
            }

            @Override
            public void onAdLoaded(final Ad ad) {
                // Hides an earlier AdMob banner so only one ad shows.
                if (mAdmobAdView != null && mAdmobAdView.getVisibility() != View.GONE) {
                    mAdmobAdView.setVisibility(View.GONE);
                }
                // A view can have only one parent and addView throws if it already has one, so it
                // is detached first.
                if (mMetaAdView.getParent() != null) {
                    ((ViewGroup) mMetaAdView.getParent()).removeView(mMetaAdView);
                }
                mAdViewContainer.addView(mMetaAdView);
                mMetaAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // The listener is bound into the load config, so the results of this request reach the
        // callbacks above.
        mMetaAdView.loadAd(mMetaAdView.buildLoadAdConfig().withAdListener(adListener).build());
    }


    /**
     * Fallback banner: creates a new AdMob view sized from screen width and height, and adds it to
     * the container once it loads; a failure is only logged and no further ad is tried.
     */
    public void loadAdmobAdView()
    {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //5)구글광고 생성
        if (mAdmobAdView != null)
            mAdmobAdView.destroy();
        // Replaces the previous AdMob view, which was destroyed just above.
        mAdmobAdView = new AdView(getApplicationContext());
        mAdmobAdView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");

        // Get the height and width of the display
        float height = getScreenSizeDp("height");
        float width = getScreenSizeDp("width");

        //디바이스에맞는 광고사이즈를 설정합니다.
        if(height < 530) {
            if(width >= 468) {
                mAdmobAdView.setAdSize(com.google.android.gms.ads.AdSize.FULL_BANNER);
            }
            else{
                mAdmobAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            }
        }
        else if(height < 680){
            mAdmobAdView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
        }
        else{
            mAdmobAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        }

        //리스너설정
        mAdmobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Hides the Meta view so only the AdMob banner remains visible.
                if (mMetaAdView != null && mMetaAdView.getVisibility() != View.GONE) {
                    mMetaAdView.setVisibility(View.GONE);
                }
                if (mAdmobAdView.getParent() != null) {
                    ((ViewGroup) mAdmobAdView.getParent()).removeView(mAdmobAdView);
                }
                mAdViewContainer.addView(mAdmobAdView);
                mAdmobAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError  loadAdError) {
                Log.e("광고로그:mAdmobAdView", "실패:"+loadAdError.getMessage());
            }
        });

        //광고를 요청합니다.
        AdRequest request = new AdRequest.Builder().build();

        mAdmobAdView.loadAd(request);
    }


    /**
     * Returns usable width or height in dp: pixels divided by density, with the status bar height
     * subtracted from the height only. Any argument other than "width" returns the height.
     */
    public float getScreenSizeDp(String widthOrHeight) {
        int statusBarHeight = 0;

        //그리기 영역을 고려한 디바이스 높이 구하기
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A lookup result of 0 means the resource was not found, so a fixed 50 pixels is
        // subtracted instead.
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        else {
            statusBarHeight = 50;
        }

        //디바이스 너비(dp)&높이(dp) 구하기
        float device_width_dp = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
        // Example: 2340 pixels tall, a 72-pixel status bar and density 3 give (2340 - 72) / 3 =
        // 756 dp.
        float device_height_dp = (getResources().getDisplayMetrics().heightPixels-statusBarHeight) / getResources().getDisplayMetrics().density;


        // Side effect on each call: on screens under 680 dp tall, line7's bottom margin is set to
        // the rounded height figure.
        if (device_height_dp < 680) {
            ConstraintLayout.LayoutParams params =  (ConstraintLayout.LayoutParams) findViewById(R.id.line7).getLayoutParams();
            params.setMargins(0, 0, 0, Math.round(device_height_dp));
        }

        if("width".equals(widthOrHeight))  return device_width_dp;
        else  return device_height_dp;
    }


    /**
     * Writes every option widget and the current language before the activity leaves the
     * foreground, so the next onCreate restores them; apply() saves in the background.
     */
    @Override
    protected void onPause() {
        SharedPreferences.Editor editor = PREFERENCES.edit();
        CheckBox cbUnlock = findViewById(R.id.cbUnlock);
        editor.putBoolean("touchUnlock", cbUnlock.isChecked());
        Spinner spinner = findViewById(R.id.spinner);
        // Stored as a tap count, not a spinner position, matching getPreferences and the service
        // extra.
        editor.putInt("unlockCnt", spinner.getSelectedItemPosition() + 2);
        CheckBox cbClose = findViewById(R.id.cbClose);
        editor.putBoolean("xBtn", cbClose.isChecked());
        CheckBox cbFloatingButton = findViewById(R.id.cbFloatingButton);
        editor.putBoolean("fBtn", cbFloatingButton.isChecked());
        CheckBox cbPenguin = findViewById(R.id.cbPenguin);
        editor.putBoolean("pBtn", cbPenguin.isChecked());
        CheckBox cbBlockIcon = findViewById(R.id.cbBlockIcon);
        editor.putBoolean("bIcon", cbBlockIcon.isChecked());
        editor.putString("locale", mLocale);
        editor.apply();
        super.onPause();
    }

    /**
     * Needs two presses within 2 seconds to close. Example: a prompt at 10,000 ms and a press at
     * 11,500 ms finishes; a press at 12,500 ms prompts again and restarts the window.
     */
    public void backPressed() {
        long tempTime = System.currentTimeMillis();
        long intervalTime = tempTime - mFinishCheckTime;

        if (mFinishCheckTime == 0 || intervalTime > 2000) {
            Toast.makeText(this, R.string.exit_confirm, Toast.LENGTH_SHORT).show();
            mFinishCheckTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Wires the three buttons and the link between the floating-button and penguin check boxes; it
     * runs after each layout rebuild because the new views start without listeners.
     */
    public void setListener() {
        Button btnLaunch = findViewById(R.id.btn_launch);
        Button btnRemove = findViewById(R.id.btn_remove);
        Button btnClose = findViewById(R.id.btn_close);
        mMainActivity = this;
        btnLaunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkPostAndStart();
            }
        });
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopService();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Checkbox penguin enable disable

        CheckBox cbFloatingButton = findViewById(R.id.cbFloatingButton);
        CheckBox cbPenguin = findViewById(R.id.cbPenguin);
        // The penguin option depends on the floating button: unchecking the floating button
        // disables and clears it. This reacts only to later changes, not to the values restored
        // before the listener was attached.
        cbFloatingButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    cbPenguin.setEnabled(true);
                else {
                    cbPenguin.setEnabled(false);
                    cbPenguin.setChecked(false);
                }
            }
        });

    }

    /**
     * Turns the selected spinner position into a language code and rebuilds the screen in that
     * language; the code reaches storage only at the next onPause.
     */
    public void on_Language_ApplyClick(View v) {
        Spinner spinner = findViewById(R.id.spinner_language);
        int pos = spinner.getSelectedItemPosition();
        switch (pos) {
            case locale_es:
                mLocale = "es";
                break;
            case locale_hi:
                mLocale = "hi";
                break;
            case locale_ar:
                mLocale = "ar";
                break;
            case locale_bn:
                mLocale = "bn";
                break;
            case locale_zh:
                mLocale = "zh";
                break;
            case locale_zh_TW:
                mLocale = "zh_TW";
                break;
            case locale_nl:
                mLocale = "nl";
                break;
            case locale_ko:
                mLocale = "ko";
                break;
            case locale_fr:
                mLocale = "fr";
                break;
            case locale_de:
                mLocale = "de";
                break;
            case locale_it:
                mLocale = "it";
                break;
            case locale_ja:
                mLocale = "ja";
                break;
            case locale_jv:
                mLocale = "jv";
                break;
            case locale_ms:
                mLocale = "ms";
                break;
            case locale_fa:
                mLocale = "fa";
                break;
            case locale_pl:
                mLocale = "pl";
                break;
            case locale_pt:
                mLocale = "pt";
                break;
            case locale_pa:
                mLocale = "pa";
                break;
            case locale_ru:
                mLocale = "ru";
                break;
            case locale_te:
                mLocale = "te";
                break;
            case locale_th:
                mLocale = "th";
                break;
            case locale_tr:
                mLocale = "tr";
                break;
            case locale_uk:
                mLocale = "uk";
                break;
            case locale_uz:
                mLocale = "uz";
                break;
            case locale_vi:
                mLocale = "vi";
                break;
            default:
                mLocale = "en";
                break;
        }
        setLocale();
    }

    /**
     * Sends the current widget values, not the stored ones, as extras with the start action, and
     * shows the toolbar_created message right after sending.
     */
    public void startService() {
        Intent intent = new Intent(this, ForegroundService.class);
        intent.setAction(ForegroundService.START_FOREGROUND_ACTION);

        CheckBox cbUnlock = findViewById(R.id.cbUnlock);
        intent.putExtra("touchUnlock", cbUnlock.isChecked());
        Spinner spinner = findViewById(R.id.spinner);
        // Same position-to-count rule as onPause: position 0 sends 2.
        intent.putExtra("unlockCnt", spinner.getSelectedItemPosition() + 2);
        CheckBox cbClose = findViewById(R.id.cbClose);
        intent.putExtra("xBtn", cbClose.isChecked());
        CheckBox cbFloatingButton = findViewById(R.id.cbFloatingButton);
        intent.putExtra("fBtn", cbFloatingButton.isChecked());
        CheckBox cbPenguin = findViewById(R.id.cbPenguin);
        intent.putExtra("pBtn", cbPenguin.isChecked());
        CheckBox cbBlockIcon = findViewById(R.id.cbBlockIcon);
        intent.putExtra("bIcon", cbBlockIcon.isChecked());
        // From Android 8.0 a service started this way must use startForegroundService, which
        // requires the service to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        Toast.makeText(getApplicationContext(), R.string.toolbar_created, Toast.LENGTH_SHORT).show();

    }

    /**
     * Delivers the stop action to the service as a command intent through startService, rather
     * than calling Context.stopService, then shows the toolbar_removed message.
     */
    public void stopService() {
        Intent removeIntent = new Intent(this, ForegroundService.class);
        removeIntent.setAction(ForegroundService.STOP_FOREGROUND_ACTION);
        startService(removeIntent);
        Toast.makeText(getApplicationContext(), R.string.toolbar_removed, Toast.LENGTH_SHORT).show();
    }


    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. On grant the launch continues with the overlay check; on denial only an
     * information dialog is shown.
     */
    ActivityResultLauncher<String> postPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    chkOverlayAndStart();
                } else {
                    new UserDialog(this, getString(R.string.info), getString(R.string.error_permission), getString(R.string.ok), null).show();
                }
            });

    /**
     * First step of the launch chain: from Android 13 the notification permission is requested
     * through an explaining dialog, and the chain continues with chkOverlayAndStart once it is
     * held or granted.
     */
    public void chkPostAndStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    getBaseContext(), Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                new UserDialog(this, getString(R.string.info), getString(R.string.req_permission), getString(R.string.ok),
                        dialogView -> postPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)).show();
            } else {
                chkOverlayAndStart();
            }
        } else {
            chkOverlayAndStart();
        }
    }

    /**
     * Second step: from Android 6.0 the service needs the draw-over-other-apps permission. Without
     * it, the dialog opens the system settings page for this package and the service is not
     * started, so the user has to press launch again after granting.
     */
    public void chkOverlayAndStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                new UserDialog(this, getString(R.string.info), getString(R.string.overlay_permission), getString(R.string.ok),
                        dialogView -> startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())))).show();
            } else {
                startService();
            }
        } else {
            startService();
        }
    }


    /**
     * Destroys both ad views so their pending loads and resources end with the activity.
     */
    @Override
    protected void onDestroy() {
        //1)admob add.삭제
        if (mAdmobAdView != null)
            mAdmobAdView.destroy();

        //2)META add.삭제
        if (mMetaAdView != null)
            mMetaAdView.destroy();
        super.onDestroy();
    }
}
