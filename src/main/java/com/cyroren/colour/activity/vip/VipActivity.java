/*
 * Base subscription screen. Subclasses set window traits in fix() before the layout is inflated
 * and adjust the layout in afterFix() once the views exist. onCreate binds the three plan buttons,
 * fills their price text from cached billing data and queries billing when the month or year price
 * is missing. Button taps start a purchase flow for the matching plan with this activity as
 * listener, and log the entry source held in sEntry. A successful subscription shows a toast, logs
 * it and closes the screen.
 */
package com.cyroren.colour.activity.vip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyroren.colour.R;
import com.cyroren.colour.core.Config;
import com.cyroren.colour.utils.AdjustEventUtils;
import com.cyroren.colour.utils.DebouncingOnClickListener;
import com.cyroren.colour.utils.LogEvent;
import com.ixtafen.billing.BillingHelperGoogle;
import com.ixtafen.billing.BillingItem;
import com.ixtafen.billing.OnBillingListener;
import com.ixtafen.billing.ProducePriceInfo;
import com.ixtafen.util.MemoryHandler;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;

import me.solvino.common.function.TextConvertUtils;

public abstract class VipActivity extends AppCompatActivity implements OnBillingListener {

    public static final String TAG = "VipActivity";
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Entry source written by VipController before launch and sent with each payStart event; it is
     * static, so it holds the last value set.
     */
    static String sEntry;
    private final VipClickListener mClickHolder = new VipClickListener();
    Button mWeeklyBtn;
    Button mMonthlyBtn;
    Button mYearlyBtn;
    ImageView mVipTopPic;

    /**
     * Runs after bindView, since updatePrice writes to the buttons. A false result means the month
     * or year price is missing, so SKU details are fetched and the prices refilled in the
     * callback; the subscription purchase query runs either way.
     */
    private void billingInitialized() {
        if (!updatePrice()) {
            BillingHelperGoogle.querySkuDetails2("subs", skuDetails -> updatePrice());
        }
        BillingHelperGoogle.queryBilling2("subs", null);
    }

    private void bindView() {
        mWeeklyBtn = findViewById(R.id.act_vip_weekly_btn);
        mMonthlyBtn = findViewById(R.id.act_vip_month_btn);
        mYearlyBtn = findViewById(R.id.act_vip_year_btn);
        mVipTopPic = findViewById(R.id.act_vip_top);
        mWeeklyBtn.setOnClickListener(mClickHolder);
        mMonthlyBtn.setOnClickListener(mClickHolder);
        mYearlyBtn.setOnClickListener(mClickHolder);

        findViewById(R.id.act_vip_close_btn).setOnClickListener(mClickHolder);
        findViewById(R.id.act_vip_recovery).setOnClickListener(mClickHolder);
    }

    /**
     * Shows the year price followed by twelve times the monthly price, struck through, as a
     * reference.
     */
    private void setYearButtonText(String yearPrice, double monthPriceAmountMicros) {
        try {
            // Twelve months, rounded to three decimals: a monthly 9.99 gives 119.88.
            double yearPriceAmountMicros = Math.round(monthPriceAmountMicros * 12 * 1000) / (double)1000;
            String string = getString(R.string.year_for);
            // pos is where %s starts in the template, which is where yearPrice begins after
            // formatting.
            int pos = string.indexOf("%s");
            string = String.format(string, yearPrice + "($" + yearPriceAmountMicros + ")");
            SpannableString spannableString = new SpannableString(string);
            StrikethroughSpan span = new StrikethroughSpan();
            // The strike starts after yearPrice and its '(' and stops before the last character of
            // the text.
            spannableString.setSpan(span, pos + yearPrice.length() + 1, spannableString.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mYearlyBtn.setText(spannableString);
        } catch (Exception e) {
            mYearlyBtn.setText(String.format(getString(R.string.year_for), yearPrice));
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when the month or year price is missing, which makes billingInitialized
     * query SKU details. A destroyed activity returns true, so billingInitialized starts no query.
     */
    final private boolean updatePrice() {
        if (isDestroyed()) {
            return true;
        }
        final BillingItem weekPriceItem = Config.SUBSCRIBE_WEEK;
        final ProducePriceInfo weekProductPrice = weekPriceItem.getPriceInfo();
        final HashMap<String, ProducePriceInfo> weekOfferPriceMap = weekPriceItem.getOfferPriceMap();
        // Fixed fallback prices are used until real price info is cached.
        mWeeklyBtn.setText(String.format(getString(R.string.week_for), weekProductPrice != null ? weekProductPrice.getPrice() : "US$3.99"));
        // A freetrial offer replaces the plain weekly text with the trial wording.
        if (weekOfferPriceMap != null && weekOfferPriceMap.get("freetrial") != null) {
            mWeeklyBtn.setText(
                    TextConvertUtils.string2Html(
                            String.format(getString(R.string.trial_week_for), weekProductPrice != null ? weekProductPrice.getPrice() : "US$3.99"))
            );
        }

        final BillingItem monthPriceItem = Config.SUBSCRIBE_MONTH;
        final ProducePriceInfo monthProductPrice = monthPriceItem.getPriceInfo();

        final BillingItem yearPriceItem = Config.SUBSCRIBE_YEAR;
        final ProducePriceInfo yearProductPrice = yearPriceItem.getPriceInfo();
        // Month and year are filled together; if either one is missing, both fall back to fixed
        // text.
        if (monthProductPrice != null && yearProductPrice != null) {
            mMonthlyBtn.setText(String.format(getString(R.string.month_for), monthProductPrice.getPrice()));
            setYearButtonText(yearProductPrice.getPrice(), monthProductPrice.getPriceAmountMicros() / 1000000.0);
        } else {
            mMonthlyBtn.setText(String.format(getString(R.string.month_for), "US$9.99"));
            mYearlyBtn.setText(String.format(getString(R.string.year_for), "US$49.99"));
            return false;
        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // fix() runs before setContentView because window features such as no-title must be
        // requested before content is set; afterFix() runs after bindView so subclasses can reach
        // the views.
        fix();
        setContentView(R.layout.activity_vip);
        bindView();
        billingInitialized();
        afterFix();
        LogEvent.payButtonShow(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposable.clear();
        // getInstance can return null, so it is checked before the listener is removed.
        BillingHelperGoogle billingHelper = BillingHelperGoogle.Companion.getInstance();
        if (billingHelper != null) {
            billingHelper.removeBillingListener(this);
        }
    }


    @Override
    public void onBillingMessage(int responseCode) {

    }

    @Override
    public void onUnSubscribe() {
    }

    @Override
    public void onSubscribe(@NonNull BillingItem item) {
        // Toast, event and finish are posted through MemoryHandler; the lambda returns null to
        // satisfy its return type.
        MemoryHandler.post(() -> {
            Toast.makeText(this, R.string.subscribed_successful, Toast.LENGTH_LONG).show();
            AdjustEventUtils.subscribe(item.getSku());
            finish();
            return null;
        });
    }

    @Override
    public boolean onConsume(@NonNull BillingItem item) {
        return false;
    }

    @Override
    public void onConsumeConfirm(@NonNull BillingItem item) {
    }

    @Override
    public void onPurchased(@NonNull BillingItem item) {
    }

    @Override
    public void onPurchase(@NonNull BillingItem item) {
    }

    /**
     * Starts the intent only if some app can handle it, so a missing handler does not throw
     * ActivityNotFoundException.
     */
    public void openURL() {
        Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions");
        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
        if(mIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mIntent);
        }
    }

    /**
     * Unchecked cast to the caller's type; a mismatch fails with ClassCastException where the
     * result is assigned.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T)findViewById(id);
    }

    protected abstract void afterFix();

    protected abstract void fix();

    private final class VipClickListener extends DebouncingOnClickListener {

        @Override
        public void doClick(View v) {
            switch (v.getId()) {
                case R.id.act_vip_weekly_btn: {
                    // Only the weekly plan passes the freetrial offer id; month and year pass
                    // null.
                    BillingHelperGoogle.launchBillingFlow2(
                            VipActivity.this,
                            Config.SUBSCRIBE_WEEK,
                            "freetrial",
                            VipActivity.this);
                    LogEvent.payStart(VipActivity.this, Config.SUBSCRIBE_WEEK.getSku(), sEntry);
                    break;
                }
                case R.id.act_vip_month_btn: {
                    BillingHelperGoogle.launchBillingFlow2(
                            VipActivity.this,
                            Config.SUBSCRIBE_MONTH,
                            null,
                            VipActivity.this);
                    LogEvent.payStart(VipActivity.this, Config.SUBSCRIBE_MONTH.getSku(), sEntry);
                    break;
                }
                case R.id.act_vip_year_btn: {
                    BillingHelperGoogle.launchBillingFlow2(
                            VipActivity.this,
                            Config.SUBSCRIBE_YEAR,
                            null,
                            VipActivity.this);
                    LogEvent.payStart(VipActivity.this, Config.SUBSCRIBE_YEAR.getSku(), sEntry);
                    break;
                }
                case R.id.act_vip_close_btn: {
                    // onBackPressed can throw IllegalStateException, for example after state is
                    // saved; finish() then closes the screen.
                    try {
                        onBackPressed();
                    } catch (IllegalStateException e) {
                        finish();
                    }
                    break;
                }
                case R.id.act_vip_recovery: {
                    openURL();
                    break;
                }
            }
        }
    }

}
