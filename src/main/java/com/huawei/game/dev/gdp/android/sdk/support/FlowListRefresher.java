/*
 * Keeps the forum's flow lists in step with changes, either by editing their data in place or by
 * reloading them. The refreshBy* methods pick one cached model's flow list and drop a single card
 * from its first data group. The list refreshers reset that model's paging state, start a load
 * through FLListLoadService, and chain bindLoadCallbacks, handleResponse and applyLoadedData to
 * parse the cards and refresh the list. insertCardFromJson parses one card and prepends it to the
 * detail list. Every load outcome except a parse failure ends in notifyDataEmpty, which posts only
 * for loads of the view model's data id.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.hmf.tasks.Task;
import com.huawei.page.flowlist.FlowList;
import com.huawei.page.request.api.ListRequest;
import com.huawei.page.request.api.ListRequestBuilder;
import com.huawei.page.request.api.ListResponse;
import com.huawei.page.request.service.FLListLoadService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * flowList刷新template
 *
 */
public class FlowListRefresher {
    private static final String TAG = "FlowListRefreshCard";

    private static final String CID_KEY = "cid";

    private static final String TID_KEY = "tid";

    private static final String PID_KEY = "pid";

    /**
     * Works on the detail model's list only. The parsed stream is applied to a fresh data source
     * and its first node is taken. Group 0 of the existing source is then rebuilt as that node
     * followed by the old nodes in their order, e.g. old [a, b] becomes [new, a, b].
     */
    private static void insertCardOnTop(FLDataStream dataSource) {
        FlowList flowList = PgsMomentCache.getInstance().getDetailModel().getFlowList();
        if (flowList == null) {
            Log2.debug(TAG, "insertTopicReplyCardOnTopic failed. The flowList is null");
            return;
        }

        FLDataSource flDataSourceOld = flowList.getData().getDataSource();
        if (flDataSourceOld == null || flDataSourceOld.getDataGroupSize() == 0) {
            Log2.debug(TAG, "insertTopicReplyCardOnTopic failed. The dataSource is null or dataGroupSize is 0");
            return;
        }
        FLDataSource flDataSourceNew = new FLDataSource();
        dataSource.apply(flDataSourceNew, false);

        FLNodeData nodeData = flDataSourceNew.getData(0);
        FLDataGroup dataGroup = flDataSourceOld.getDataGroupByIndex(0);
        FLDataGroup.Cursor cursor = dataGroup.getCursor();

        List<FLNodeData> dataList = new ArrayList<>(dataGroup.getSize() + 1);
        dataList.add(nodeData);

        if (dataGroup.getSize() != 0) {
            cursor.moveToFirst();
            while (cursor.hasNext()) {
                dataList.add(cursor.next());
            }
        }
        // The group is emptied and refilled from dataList, so the combined order replaces the old
        // one in a single pass.
        dataGroup.removeAllData();
        dataGroup.addData(dataList);
    }

    /**
     * These four entry points differ only in which cached model's flow list they search and which
     * JSON key holds the id.
     */
    public static void refreshByCid(long cid) {
        FlowList flowList = PgsMomentCache.getInstance().getPostModel().getFlowList();
        removeNodeById(flowList, cid, CID_KEY);
    }

    public static void refreshByPid(long pid) {
        FlowList flowList = PgsMomentCache.getInstance().getDetailModel().getFlowList();
        removeNodeById(flowList, pid, PID_KEY);
    }

    public static void refreshByTid(long tid) {
        FlowList flowList = PgsMomentCache.getInstance().getViewModel().getFlowList();
        removeNodeById(flowList, tid, TID_KEY);
    }

    public static void refreshTopicByTid(long tid) {
        FlowList flowList = PgsMomentCache.getInstance().getListModel().getFlowList();
        removeNodeById(flowList, tid, TID_KEY);
    }

    /**
     * Scans group 0 from the start and removes only the first node whose card JSON holds the id
     * under filedName; later matches stay. A card lacking the key reads as 0, so an id of 0
     * matches such a card. Other groups are never searched.
     */
    private static void removeNodeById(FlowList flowList, long id, String filedName) {
        if (flowList == null) {
            Log2.debug(TAG, "refreshWhenDelete failed. The flowList is null");
            return;
        }
        FLDataSource flDataSource = flowList.getData().getDataSource();
        if (flDataSource == null || flDataSource.getDataGroupSize() == 0) {
            Log2.debug(TAG, "refreshWhenDelete failed. The dataSource is null or dataGroupSize is 0");
            return;
        }

        FLDataGroup flDataGroup = flDataSource.getDataGroupByIndex(0);
        FLDataGroup.Cursor dataCursor = flDataGroup.getCursor();
        dataCursor.moveToFirst();
        FLNodeData nodeData = null;
        while (dataCursor.hasNext()) {
            FLNodeData node = dataCursor.next();
            JSONObject dataCard = node.getData();
            if (dataCard.optLong(filedName, 0) == id) {
                nodeData = node;
                break;
            }
        }
        if (nodeData == null) {
            Log2.debug(TAG, "refreshWhenDelete failed. Cannot find nodeData. The filedName is "
                + filedName + ".The id is " + id);
            return;
        }
        Log2.warn(TAG, "refreshWhenDelete success." + "The filedName is "
            + filedName + ".The id is " + id);

        flDataGroup.removeData(nodeData);
    }

    /**
     * Resets the post model's offset, position and loaded flag before the request, so that paging
     * state does not carry over into the reload. With no network, a toast is shown and no model
     * state changes.
     */
    public static void refreshCidList(Context context) {
        if (!checkNetwork()) {
            return;
        }
        PgsMomentCache.getInstance().getPostModel().setOffset("");
        PgsMomentCache.getInstance().getPostModel().setPosition(0);
        PgsMomentCache.getInstance().getPostModel().setLoaded(false);
        ListRequest request = new ListRequestBuilder(1,
            PgsMomentCache.getInstance().getPostModel().getId()).build();
        Task<ListResponse> loadTask = FLEngine.getInstance(context).getService(FLListLoadService.class)
            .load(context, request, null);
        bindLoadCallbacks(request.getDataId(), loadTask, PgsMomentCache.getInstance().getPostModel().getFlowList());
    }

    /**
     * When offline, shows the no-network toast through ToastHelper.showAsync and returns false, so
     * callers can stop before touching any model state.
     */
    private static boolean checkNetwork() {
        Context context = AppContextHolder.getInstance().getContext();
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastHelper.showAsync(context.getString(R.string.gdp_forum_base_no_network_warning));
            return false;
        }
        return true;
    }

    /**
     * Unlike the other two list refreshers, this one does not check the network first. It clears
     * the view model's topic id and loads by the view model's data id, which is also the id that
     * notifyDataEmpty matches.
     */
    public static void refreshTopicList(Context context) {
        PgsMomentCache.getInstance().getViewModel().setTopicId("");
        ListRequest request = new ListRequestBuilder(1,
            PgsMomentCache.getInstance().getViewModel().getDataId()).build();
        Task<ListResponse> loadTask = FLEngine.getInstance(context).getService(FLListLoadService.class)
            .load(context, request, null);
        bindLoadCallbacks(request.getDataId(), loadTask, PgsMomentCache.getInstance().getViewModel().getFlowList());
    }

    /**
     * Clears only the detail model's offset, not its position or loaded flag, then reloads by the
     * detail model's id.
     */
    public static void refreshReplyList(Context context) {
        if (!checkNetwork()) {
            return;
        }
        PgsMomentCache.getInstance().getDetailModel().setOffset("");
        ListRequest request = new ListRequestBuilder(1,
            PgsMomentCache.getInstance().getDetailModel().getId()).build();
        Task<ListResponse> loadTask = FLEngine.getInstance(context).getService(FLListLoadService.class)
            .load(context, request, null);
        bindLoadCallbacks(request.getDataId(), loadTask, PgsMomentCache.getInstance().getDetailModel().getFlowList());
    }

    /**
     * Both listeners capture the request's dataId so that results can later be matched against the
     * view model in notifyDataEmpty.
     */
    private static void bindLoadCallbacks(String dataId, Task<ListResponse> loadTask, FlowList flowList) {
        loadTask.addOnSuccessListener((ListResponse resp) -> {
            handleResponse(dataId, flowList, resp);
        }).addOnFailureListener((Exception ex) -> {
            handleLoadError(dataId, ex);
        });
    }

    /**
     * A null or empty layout array is treated as an empty list: the flow list is left as it was
     * and emptiness is reported. Otherwise parsing runs asynchronously, and a parse failure is
     * only logged, so no emptiness event follows it.
     */
    private static void handleResponse(String dataId, FlowList flowList, ListResponse resp) {
        JSONArray cards = resp.getLayoutData();
        if (cards == null || cards.length() == 0) {
            Log2.info(TAG, "handleResTask error, dataSource: " + (cards == null ? "null" : "is empty"));
            notifyDataEmpty(dataId, true);
            return;
        }
        Task<FLDataStream> parseTask = FLDataParser.getDefault().parse(cards);
        parseTask.addOnSuccessListener((FLDataStream dataStream) -> {
            applyLoadedData(flowList, dataId, resp, dataStream);
        }).addOnFailureListener((Exception ex) -> {
            logResParseError(ex);
        });
    }

    private static void handleLoadError(String dataId, Exception ex) {
        Log2.info(TAG, "handleResTask request load error: " + ex.getMessage());
        notifyDataEmpty(dataId, true);
    }

    /**
     * The data id and hasMore are set before flowList.refresh is called with the new source.
     * Emptiness is then judged by the size of that source's group 0.
     */
    private static void applyLoadedData(FlowList flowList, String dataId, ListResponse resp, FLDataStream dataStream) {
        FLDataSource dataSource = new FLDataSource();
        dataStream.apply(dataSource);
        flowList.getData().setDataId(dataId);
        flowList.getData().setHasMore(resp.hasMore());
        flowList.refresh(dataSource);

        notifyDataEmpty(dataId, dataSource.getDataGroupByIndex(0).getSize() == 0);
    }

    private static void logResParseError(Exception ex) {
        Log2.info(TAG, "handleResTask parse error: " + ex.getMessage());
    }

    /**
     * Posts CUSTOM_PLATE_IS_DATA_EMPTY with the text "true" or "false", and only when dataId
     * equals the view model's data id. Results from the post or detail lists are dropped here
     * unless their ids happen to match.
     */
    private static void notifyDataEmpty(String dataId, boolean isEmpty) {
        if (!dataId.equals(PgsMomentCache.getInstance().getViewModel().getDataId())) {
            return;
        }
        EventBus.getInstance().post(EventType.CUSTOM_PLATE_IS_DATA_EMPTY.getKey(),
            String.valueOf(isEmpty));
    }

    /**
     * Parsing is asynchronous. On success the card is prepended by insertCardOnTop; on failure
     * only a log line is written.
     */
    public static void insertCardFromJson(JSONObject data) {
        Task<FLDataStream> parseTask = FLDataParser.getDefault().parse(data);
        parseTask.addOnSuccessListener((FLDataStream dataSource) -> {
            insertCardOnTop(dataSource);
        }).addOnFailureListener((Exception ex) -> {
            logInsertError(ex);
        });
    }

    private static void logInsertError(Exception ex) {
        Log2.info(TAG, "insertTopicReplyCardOnTopic error: " + ex.getMessage());
    }
}
