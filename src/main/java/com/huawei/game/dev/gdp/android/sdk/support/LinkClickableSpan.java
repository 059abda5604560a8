/*
 * Makes a range of text act as a link to a forum topic id. A click fetches the topic's profile
 * through ForumService and opens PgsMomentTopicDetailActivity with the id when the topic's app id
 * matches the cached app id. Otherwise, and whenever building the request or fetching fails, it
 * hands the id to GameBoxJumpHandler as tid|id. It also tints the text and can rewrite a text
 * range into link markup carrying the label and tid.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumTopicProfilesReq;
import com.huawei.game.dev.gdp.android.sdk.forum.response.TopicProfile;
import com.huawei.secure.android.common.util.SafeString;

public class LinkClickableSpan extends ClickableSpan implements SpanFormatter {
    private Context context;
    private String tid;
    private String label;

    public String getLabel() {
        return this.label;
    }

    public String getTid() {
        return this.tid;
    }

    /**
     * Wraps the text from start+3 up to end in link markup. For text abcdefgh with start 0 and end
     * 6, the body is def, giving [link=L_T]def[/link] for label L and tid T. The three characters
     * after start are dropped from the output.
     */
    @Override
    public String formatLink(String text, int start, int end) {
        return "[link=" + getLabel() + "_" + getTid() + "]" + SafeString.substring(
            text, start + 3, end) + "[/link]";
    }

    public LinkClickableSpan(Context context, String tid, String label) {
        this.context = context;
        this.tid = tid;
        this.label = label;
    }

    private void loadTopicAndOpen() {
        ForumTopicProfilesReq topicProfilesReq;
        // If constructing the request throws, the click still leads somewhere, because the user is
        // sent to the game box for the id.
        try {
            topicProfilesReq = new ForumTopicProfilesReq(tid);
        } catch (RuntimeException e) {
            Log2.debug("LinkClickableSpan", "ForumTopicProfilesReq init fail");
            GameBoxJumpHandler.jumpToGameBoxWithDialog(context, "tid|" + tid);
            return;
        }
        // Read before the request, so onSuccess compares against the game's app id as it was at
        // click time.
        final String localId = PgsMomentCache.getInstance().getAppId();
        ForumService.getInstance().getTopicProfiles(context,
            topicProfilesReq, new TopicProfileCallback() {
                @Override
                public void onSuccess(TopicProfile topicProfile) {
                    // Only a topic of this game opens in-app. A mismatch, an error or a failure all
                    // go to the game box.
                    if (localId.equals(String.valueOf(topicProfile.getAppId()))) {
                        Intent intent = new Intent(context, PgsMomentTopicDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("tid", tid);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        GameBoxJumpHandler.jumpToGameBoxWithDialog(context, "tid|" + tid);
                    }
                }

                @Override
                public void onError(String desc) {
                    GameBoxJumpHandler.jumpToGameBoxWithDialog(context, "tid|" + tid);
                }

                @Override
                public void onFailed() {
                    GameBoxJumpHandler.jumpToGameBoxWithDialog(context, "tid|" + tid);
                }
            });
    }

    @Override
    public void onClick(View widget) {
        loadTopicAndOpen();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the color is set and super is not called, so ClickableSpan's default underline and
        // link color are not applied.
        ds.setColor(context.getResources().getColor(R.color.emui_functional_blue));
    }
}
