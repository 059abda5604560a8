/*
 * Loads a page bundle and shows it inside a Frame. A Builder gathers the bundle loader, the
 * context and an optional lifecycle owner, listener, exposure settings and FLayout factory;
 * Frame.render then calls attachFrame followed by startLoad. startLoad builds an FLayout and asks
 * the loader for the bundle: the success callback binds the page into the frame, and the failure
 * callback notifies the listener. Each load reports a PAGE_LOAD_PAGE_START record and, on each of
 * the three outcomes coded here, one PAGE_LOAD_PAGE_END record whose errorCode is 0 only on
 * success.
 */
package com.huawei.page;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.common.Lazy;
import com.huawei.flexiblelayout.script.IScriptService;
import com.huawei.flexiblelayout.script.ScriptServiceManager;
import com.huawei.flexiblelayout.services.exposure.CardExposureService;
import com.huawei.flexiblelayout.services.exposure.ExposureParam;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.parser.FLPageBundle;
import com.huawei.page.parser.FLPageBundleLoader;

public class PageInstanceManager {

    public interface PageInstanceEventListener {
        void onSuccess();

        void onFailure(Exception e);
    }

    public interface FLayoutCreator {
        FLayout create();
    }

    /**
     * Takes errorCode and responseCode from an FLPageException; any other exception is recorded as
     * errorCode -1 with responseCode 0.
     */
    private void reportLoadError(Exception exception) {
        if (exception instanceof FLPageException) {
            FLPageException cause = ((FLPageException) exception);
            Records.PAGE_LOAD_PAGE_END
                    .put("errorCode", cause.getErrorCode())
                    .put("responseCode", cause.getResponseCode())
                    .build(context).report();
        } else {
            Records.PAGE_LOAD_PAGE_END
                    .put("errorCode", -1)
                    .put("responseCode", 0)
                    .build(context).report();
        }
    }

    public static class Builder {

        private FLPageBundleLoader pageBundleLoader;
        private Context context;
        private LifecycleOwner lifecycleOwner;
        private PageInstanceEventListener eventListener;
        private ExposureParam exposureParam;
        private FLayoutCreator layoutCreator;

        public Builder(Context context) {
            this.context = context;
        }

        public PageInstanceManager build() {
            return new PageInstanceManager(this);
        }

        /**
         * The owner is only stored here; startLoad passes it to each FLayout it creates through
         * enableAutoManage.
         */
        public Builder enableAutoManage(LifecycleOwner lifecycleOwner) {
            this.lifecycleOwner = lifecycleOwner;
            return this;
        }

        public Builder setEventListener(PageInstanceEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public Builder setExposureParam(ExposureParam exposureParam) {
            this.exposureParam = exposureParam;
            return this;
        }

        /**
         * When this is left null, startLoad builds a default FLayout from the engine for the
         * context.
         */
        public Builder setFLayoutCreator(FLayoutCreator layoutCreator) {
            this.layoutCreator = layoutCreator;
            return this;
        }

        public Builder setPageBundleLoader(FLPageBundleLoader pageBundleLoader) {
            this.pageBundleLoader = pageBundleLoader;
            return this;
        }
    }

    private PageInstanceManager(Builder b) {
        pageBundleLoader = b.pageBundleLoader;
        lifecycleOwner = b.lifecycleOwner;
        context = b.context;
        eventListener = b.eventListener;
        exposureParam = b.exposureParam;
        layoutCreator = b.layoutCreator;
    }

    /**
     * A bundle loader must be set on the builder and attachFrame must be called first, because
     * this method dereferences the loader and the success path adds the view to frame. Each call
     * creates a fresh FLayout, so rendering again never reuses the previous layout.
     */
    void startLoad() {
        Records.PAGE_LOAD_PAGE_START.build(context).report();
        FLayout fLayout = null;
        if (layoutCreator == null) {
            // The script service is handed over through a Lazy whose create() asks
            // ScriptServiceManager for a service bound to this manager's context.
            fLayout = new FLayout(FLEngine.getInstance(context), new Lazy<IScriptService>() {
                @Override
                protected IScriptService create() {
                    return ScriptServiceManager.getInstance().createService(context);
                }
            });
        } else {
            fLayout = layoutCreator.create();
        }
        if (lifecycleOwner != null) {
            fLayout.enableAutoManage(lifecycleOwner);
        }

        // fLayout is reassigned above, so the lambdas capture final copies
        final PageInstanceManager manager = this;
        final FLayout finalLayout = fLayout;
        pageBundleLoader.loadBundle()
                .addOnSuccessListener(pageBundle ->
                        manager.onBundleLoaded(finalLayout, pageBundle))
                .addOnFailureListener(exception -> manager.onLoadFailure(exception));
    }

    /**
     * Applies the loaded bundle to the layout and attaches the resulting page view to the frame.
     *
     * @param pageLayout the layout to bind
     * @param pageBundle the loaded page bundle
     */
    private void onBundleLoaded(FLayout pageLayout, FLPageBundle pageBundle) {
        // This call sits outside the try, so only an IllegalArgumentException from binding or from
        // the type check below becomes a listener failure.
        pageBundle.apply(pageLayout);

        try {
            // The bound view must be a PageView, which FLPage builds; otherwise nothing is added
            // to the frame and the load fails.
            pageLayout.bind(new PageViewLayout(context));
            View view = pageLayout.getView();
            if (!(view instanceof PageView)) {
                throw new IllegalArgumentException("The view is not a Page type");
            }
            frame.addView(view);
        } catch (IllegalArgumentException exception) {
            // The listener receives an FLPageException with code 7 wrapping the cause, while the
            // end record still logs errorCode -1.
            if (eventListener != null) {
                eventListener.onFailure(
                        new FLPageException(7, exception.getMessage(), exception));
            }
            Records.PAGE_LOAD_PAGE_END
                    .put("errorCode", -1)
                    .put("responseCode", 0)
                    .build(context).report();
            return;
        }
        // Exposure tracking is set up only after the view is in the frame, and only when exposure
        // settings were supplied.
        if (exposureParam != null) {
            FLEngine.getInstance(context).getService(CardExposureService.class)
                    .setup(pageLayout, exposureParam);
        }
        // The order is fixed: first the frame's listener, then onSuccess, then the success record.
        frame.notifyAttachedToPage();
        if (eventListener != null) {
            eventListener.onSuccess();
        }
        Records.PAGE_LOAD_PAGE_END
                .put("errorCode", 0)
                .put("responseCode", 0)
                .build(context).report();
    }

    /**
     * Reached when the bundle loader itself fails; the exception goes to the listener unchanged
     * before being recorded.
     */
    private void onLoadFailure(Exception exception) {
        if (eventListener != null) {
            eventListener.onFailure(exception);
        }
        reportLoadError(exception);
    }

    void attachFrame(Frame frame) {
        // Removes any earlier page view, so the same frame can be rendered again.
        frame.removeAllViews();
        this.frame = frame;
    }

    private FLPageBundleLoader pageBundleLoader;
    private LifecycleOwner lifecycleOwner;
    private Context context;
    private PageInstanceEventListener eventListener;
    private ExposureParam exposureParam;
    private FLayoutCreator layoutCreator;
    private Frame frame;

    public static Builder builder(Context context) {
        return new Builder(context);
    }
}
