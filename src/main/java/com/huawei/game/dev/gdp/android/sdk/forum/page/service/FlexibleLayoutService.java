/*
 * Sets up the FLEngine that renders the forum pages. init builds a default data parser and an
 * engine config around the cloud card provider, then installs the click handler, the Glide image
 * loader, the request config and the page and list data loaders. It also binds card type names to
 * card classes and points CardServerConfig at a GRS-resolved URL. One process-wide instance is
 * reached through getInstance. init is meant to run once with an application context before forum
 * layouts are rendered, because the handlers, loaders and cards it sets up only exist after it
 * runs.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service;

import android.content.Context;

import com.huawei.flexiblelayout.FLConfig;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.flexiblelayout.services.action.CardActionService;
import com.huawei.flexiblelayout.services.imageloader.ImageLoaderService;
import com.huawei.flrequest.api.FLRequestConfigService;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.BottomOperationCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.CommentCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.CommentDetailCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.CommentsReplyInputCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.LoadMoreCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.NoDataCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.PlayerCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.PlayerWithFloorCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.PostCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.SortCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.StatefulCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.TitleCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.TopicReplyInputCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.UbbCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.CommentPlayerWithFloorCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.PlatesFilterCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner.RecommendBannerCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.list.CustomizeListDataLoader;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.list.PageFlowListService;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.page.CustomizePageDataLoader;
import com.huawei.game.dev.gdp.android.sdk.support.ActionHandler;
import com.huawei.game.dev.gdp.android.sdk.support.ActionRegistry;
import com.huawei.game.dev.gdp.android.sdk.support.ConfigKey;
import com.huawei.game.dev.gdp.android.sdk.support.GlobalConfig;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.page.flowlist.service.FLFlowListService;
import com.huawei.page.request.service.FLListLoadService;
import com.huawei.page.request.service.FLPageLoadService;
import com.huawei.qcardsupport.qcard.cardmanager.CloudCardProvider;
import com.huawei.qcardsupport.qcard.image.GlideImageLoader;
import com.huawei.quickcard.base.grs.CardServerConfig;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flexible Layout 服务
 */
public class FlexibleLayoutService {
    /**
     * Private, so the only instance is the one held by SingletonHolder.
     */
    private FlexibleLayoutService() {
    }

    /**
     * The holder class is loaded on the first call, which creates the instance then; JVM class
     * initialization makes every caller get the same object.
     */
    public static FlexibleLayoutService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Resolves the card server address through GlobalConfig's GRS lookup under the "CARDSERVER"
     * key, freshly on each call.
     */
    private static String getCardServerUrl() {
        return GlobalConfig.getGrsUrl("CARDSERVER");
    }

    /**
     * 初始化CardServer的服务地址
     */
    private void initCardServerConfig() {
        // Passed as a method reference rather than a fixed string, so the GRS lookup runs whenever
        // CardServerConfig asks for the URL instead of once here.
        CardServerConfig.setUrl(FlexibleLayoutService::getCardServerUrl);
        // The resolved URL is written to the log only when Log2 is enabled.
        if (Log2.isEnabled()) {
            Log2.warn("FlexibleLayoutService", "CardServerUrl is " + CardServerConfig.getUrl());
        }

        // 配置CardServer的环境
        if (GlobalConfig.getStringValue(ConfigKey.CARD_MODE, "0").equals(String.valueOf(1)) &&
            CardServerConfig.getUrl().contains("test")) {
            // Mode 1 is set only when CARD_MODE is configured as "1" (it defaults to "0") and the
            // URL contains "test". For example, CARD_MODE "1" with a URL lacking "test" leaves the
            // mode unchanged. The contains check is case-sensitive.
            CardServerConfig.setMode(1);
        }
    }

    /**
     * Binds each card type name used in layout data to the local card class that renders it,
     * seventeen bindings in all.
     */
    private void registerCards(FLEngine flEngine) {
        flEngine.register("recommendBannerCard", RecommendBannerCard.class);
        flEngine.register("platesfiltercard", PlatesFilterCard.class);
        flEngine.register("titlecard", TitleCard.class);
        flEngine.register("loadmorecard", LoadMoreCard.class);
        flEngine.register("statefulcard", StatefulCard.class);
        flEngine.register("sortCard", SortCard.class);
        flEngine.register("ubbcard", UbbCard.class);
        flEngine.register("playerCard", PlayerCard.class);
        flEngine.register("playerWithFloorCard", PlayerWithFloorCard.class);
        flEngine.register("commentPlayerWithFloorCard", CommentPlayerWithFloorCard.class);
        flEngine.register("topicReplyInputCard", TopicReplyInputCard.class);
        flEngine.register("bottomOperationCard", BottomOperationCard.class);
        flEngine.register("postCard", PostCard.class);
        flEngine.register("commentCard", CommentCard.class);
        flEngine.register("commentDetailCard", CommentDetailCard.class);
        flEngine.register("commentsReplyInputCard", CommentsReplyInputCard.class);
        flEngine.register("noDataCard", NoDataCard.class);
    }

    /**
     * Installs the click handler first, then the image loader, the request config, and the page
     * and list data loaders that fetch forum content.
     */
    private void registerServices(FLEngine flEngine) {
        registerActionHandler(flEngine);
        // The Glide loader is attached to the image loader service the engine already provides,
        // unlike the loaders below, which are registered as new services.
        flEngine.getService(ImageLoaderService.class).registerImageLoader(new GlideImageLoader());

        flEngine.registerService(FLRequestConfigService.class, PageRequestConfig.createLayoutConfig());
        // 注册page服务
        flEngine.registerService(FLPageLoadService.class, new CustomizePageDataLoader());

        // 注册list服务
        flEngine.registerService(FLListLoadService.class, new CustomizeListDataLoader());
        flEngine.registerService(FLFlowListService.class, new PageFlowListService());
    }

    /**
     * FL加载前初始化
     *
     * @param context application context
     */
    public void init(Context context) {
        // Fills the action registry, which handleAction later searches by action type on each
        // click.
        ActionRegistry.initialize();

        // 加载组件
        ComponentRepository.getRepository();

        // 注册默认的解析方式
        FLEngine flEngine = FLEngine.getInstance(context);
        // Makes this parser, backed by the cloud card provider, the default. The same provider
        // from getInstance(flEngine) is then passed to the engine config below.
        FLDataParser.builder(flEngine)
            .addCardProvider(CloudCardProvider.getInstance(flEngine))
            .asDefault()
            .build();

        // 设置配置
        flEngine.setConfig(FLConfig.newConfig().setCardProvider(Collections.singletonList(
            CloudCardProvider.getInstance(flEngine))));

        // 设置服务
        registerServices(flEngine);

        // 注册卡片
        registerCards(flEngine);

        // 初始化CardServer的地址
        initCardServerConfig();
    }

    private void registerActionHandler(FLEngine flEngine) {
        flEngine.getService(CardActionService.class)
            .registerActionHandler(FlexibleLayoutService::handleAction);
    }

    /**
     * Every path returns true, so an action counts as handled even when it is skipped, has no
     * handler, or its parameters fail to parse. The steps are: ignore the ReportHiAnalytics type,
     * look up a handler by type, parse the parameter string as JSON, then forward it to
     * handleClick.
     */
    private static boolean handleAction(FLContext context, FLCell card, CardActionService.Action action) {
        // The match ignores case, so "reporthianalytics" is ignored too.
        if (FlexibleLayoutService.REPORT_HI_ANALYTICS.equalsIgnoreCase(action.getType())) {
            // Action type 为 ReportHiAnalytics时，忽略
            return true;
        }
        // Unknown types are only logged at verbose level and otherwise dropped.
        ActionHandler handler = ActionRegistry.findHandler(action.getType());
        if (handler == null) {
            Log2.verbose("FlexibleLayoutService", "no support action type:" + action.getType());
            return true;
        }

        // The parameter is cast to String and must hold a JSON object. If it is not valid JSON,
        // the failure is logged at info level with the action type and the handler is never
        // called.
        String paramStr = (String) action.getParam();
        try {
            JSONObject jsonObject = new JSONObject(paramStr);
            handler.handleClick(context, card, jsonObject);
        } catch (JSONException e) {
            Log2.info("FlexibleLayoutService",
                "convert json failed. The type:" + action.getType());
        }

        return true;
    }

    /**
     * Holder idiom: the instance is created lazily, when getInstance first touches this nested
     * class.
     */
    private static final class SingletonHolder {
        private static final FlexibleLayoutService instance = new FlexibleLayoutService();
    }

    private static final String REPORT_HI_ANALYTICS = "ReportHiAnalytics";
}
