/*
 * Renders the footer at the end of a flow list: a provider line with a logo, plus loading and
 * message text. On the plate detail page, and on search pages after the first, setData recolors
 * those texts through DrawableColorUtils. When the card's data task has finished with an error,
 * setData shows an empty message, retries the task or only logs, depending on the error code. A
 * subscription made in build hides the whole footer on search pages when the no-more-data event
 * arrives, and unbind cancels that subscription.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.services.task.TaskHandler;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentSearchActivity;
import com.huawei.game.dev.gdp.android.sdk.support.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.LogoSpanBuilder;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.page.exception.FLPageException;

/**
 * LoadMoreCard class
 *
 */
public class LoadMoreCard extends FLCard<FLCardData> {

    /**
     * Set in build; setData does nothing while this is still null.
     */
    private FLContext flContext;

    private TextView providerText;

    private TextView textView;

    private RelativeLayout allLayout;

    private TextView loadingText;

    private int subscriptionId;

    /**
     * Changes only text colors. On a search page whose cache reports the first page it returns
     * with nothing changed; on a later search page or any plate page all three texts are
     * recolored; on other activities nothing happens.
     */
    private void updateVisibilityByActivity(Context context) {
        boolean isPlatePage = context instanceof PgsMomentPlateDetailActivity;
        boolean isSearchPage = context instanceof PgsMomentSearchActivity;
        boolean isFirst = (PgsMomentCache.getInstance()
                .isFirstPage());
        if (!(isPlatePage) && !isSearchPage) {
            return;
        }
        if (isSearchPage && isFirst) {
            return;
        }
        DrawableColorUtils.applyTextColor(context, providerText, false);
        DrawableColorUtils.applyTextColor(context, loadingText, false);
        DrawableColorUtils.applyTextColor(context, textView, false);
    }

    private void onSearchNoMore(Context context, EventCallback.Message message) throws RemoteException {
        // Hides the footer only when PgsMomentSearchActivity hosts the card; the message content
        // is not read.
        if (!(context instanceof PgsMomentSearchActivity)) {
            return;
        }
        allLayout.setVisibility(View.GONE);
    }

    private void subscribeNoMore(Context context) {
        LoadMoreCard self = this;
        // The context is captured when build makes the subscription, so later messages are checked
        // against that host.
        subscriptionId = EventBus.getInstance().getEventQueue()
                .subscribe(EventType.CUSTOM_SEARCH_DATA_NO_MORE.getKey(), (e) -> self.onSearchNoMore(context, e));
    }

    @Override
    public View build(FLContext flContext, ViewGroup viewGroup) {
        this.flContext = flContext;
        final View view = LayoutInflater.from(flContext.getContext())
                .inflate(R.layout.gdp_activity_pgs_moment_loadmore_card, viewGroup, false);
        providerText = view.findViewById(R.id.activity_gdp_pgs_moment_loadmore_card_provider_text);
        loadingText = view.findViewById(R.id.activity_gdp_pgs_moment_loadmore_card_loading_text);
        textView = view.findViewById(R.id.activity_gdp_pgs_moment_loadmore_card_text);
        allLayout = view.findViewById(R.id.activity_gdp_pgs_moment_loadmore_card_all);
        subscribeNoMore(flContext.getContext());
        return view;
    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup group, FLCardData data) {
        if (this.flContext == null) {
            Log2.info("LoadMoreCard", "load more card flContext is null");
            return;
        }
        final String name = flContext.getContext().getString(R.string.gdp_service_provider);
        // In age adapter mode, the provider text size is set to the body3 dimension.
        if (TextSizeUtils.isAgeAdapterMode(this.flContext.getContext())) {
            TextSizeUtils.applyTextSize(this.flContext.getContext(), providerText,
                    this.flContext.getContext().getResources().getDimension(R.dimen.emui_text_size_body3));
        }
        providerText.setText(LogoSpanBuilder.insertLogo(flContext.getContext(), name));
        updateVisibilityByActivity(flContext.getContext());

        TaskHandler handler = flContext.getTaskHandler(data);
        // Continues only for a task that exists, has completed and has failed; pending or
        // successful tasks leave the footer as it is.
        if (handler == null || !handler.isCompleted() || handler.isSuccessful()) {
            return;
        }
        Exception ex = handler.getException();
        // Stays -1 when the exception is not an FLPageException, so such failures take the same
        // branch as error code 8.
        int errorCode = -1;
        int responseCode = 0;
        if (ex instanceof FLPageException) {
            FLPageException exception = (FLPageException) ex;
            errorCode = exception.getErrorCode();
            responseCode = exception.getResponseCode();
        }
        if (errorCode == 8 || errorCode == -1) {
            // Hides the loading area and shows the message text, cleared to empty.
            allLayout.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText("");
        } else if (errorCode == -1000) {
            // Error code -1000 re-runs the data task instead of changing the views.
            handler.repeat();
        } else {
            Log2.info("LoadMoreCard",
                    "set data task not successful. errorCode :" + errorCode + "; responseCode :" + responseCode);
        }
    }

    @Override
    protected void unbind(FLContext flContext) {
        super.unbind(flContext);
        // Cancels the no-more-data subscription made in build.
        EventBus.getInstance().getEventQueue().unsubscribe(subscriptionId);
    }
}
