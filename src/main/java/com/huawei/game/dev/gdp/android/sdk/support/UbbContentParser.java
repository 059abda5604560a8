/*
 * Turns a post's UBB-formatted text into an ordered list of PublishImageItem entries. parse walks
 * the content and, using one combined pattern, repeatedly finds the earliest image, click-link or
 * vote tag. For each tag it emits the text before the tag, then an item built from the tag's id,
 * which is looked up in the post's images or votes. Text after the last tag becomes a final text
 * item. Image posts skip the text and list every profile image, and video posts get the video item
 * appended after the parsed content.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.game.dev.gdp.android.sdk.forum.bean.CardLinkData;
import com.huawei.game.dev.gdp.android.sdk.forum.bean.VideoInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishImageItem;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UbbContentParser {
    private static final String TAG = "UbbContentParses";

    private static final String IMG_UBB = "\\[((?i)img)\\](\\d+)\\[\\/((?i)img)\\]";

    /**
     * Group numbers refer to the combined UBB pattern: the image alternative holds groups 1 to 3,
     * the click link 4 to 8 and the vote 9 to 11. So group 2 is the image id, 5 the link target, 7
     * the link text, and 4 and 9 are the link and vote tag names.
     */
    private static final int IMG_UBB_GROUP_NUMBER = 2;

    private static final int LINK_TAG_GROUP_NUMBER = 4;

    private static final int VOTE_TAG_GROUP_NUMBER = 9;

    /**
     * The link target is one letter or digit, an underscore, an optional C, SC, H or E, then
     * digits, as in 3_C12. The lazy .*? ends the text at the first closing tag.
     */
    private static final String CLICK_LINK_UBB =
        "\\[((?i)clink)=([0-9a-zA-Z]{1}_(C|SC|H|E)?\\d+)\\](.*?)\\[\\/((?i)clink)\\]";

    private static final int CLICK_LINK_GROUP_NUMBER = 5;

    private static final int CLICK_LINK_TEXT_GROUP_NUMBER = 7;

    private static final String VOTE_UBB = "\\[((?i)vote)\\](\\d+)\\[\\/((?i)vote)\\]";

    private static final int VOTE_GROUP_NUMBER = 10;

    private static final String UBB = IMG_UBB + "|" + CLICK_LINK_UBB + "|" + VOTE_UBB;

    /**
     * Literal line-break marker that addText replaces with a newline.
     */
    private static final String BR_UBB = "[br]";

    private static final int ZERO = 0;

    private static final int MEDIA_TYPE_VIDEO = 1;

    private static final int MEDIA_TYPE_IMAGE = 2;

    private static final String ENGLISH = "img";

    private static final String LINK_ENGLISH = "clink";

    private static final String VOTE_ENGLISH = "vote";

    /**
     * 将UBB格式的帖子内容解析为发布项列表
     */
    public static List<PublishImageItem> parse(UbbBean post) {
        List<PublishImageItem> result = new ArrayList<>();
        if (post == null) {
            Log2.debug(TAG, "post is null!");
            return result;
        }
        int mediaType = post.getMediaType();
        if (mediaType == MEDIA_TYPE_IMAGE) {
            return buildImagePost(post);
        }

        // Null or empty content yields one empty text item rather than an empty list.
        String content = post.getProfileContent();
        if (TextUtils.isEmpty(content)) {
            addText(result, "");
            return result;
        }

        boolean stopFlag = false;

        while (!stopFlag) {
            Pattern pattern = Pattern.compile(UBB);
            Matcher matcher = pattern.matcher(content);
            // For example, "hi[img]7[/img]bye" first matches the image tag, which adds text "hi"
            // and image 7. The remainder "bye" holds no tag, so it is added as text and the loop
            // ends.
            boolean isFind = matcher.find();
            int entId = 0;
            if (isFind) {
                int stId = matcher.start();
                entId = matcher.end();
                String beforeMatcher = content.substring(0, stId);
                if (!TextUtils.isEmpty(beforeMatcher)) {
                    addText(result, beforeMatcher);
                }
                // Tag names are lower-cased with Locale.ENGLISH so that forms like [IMG] also
                // match. A tag whose id finds no image or vote adds nothing, yet its span is still
                // cut from the content.
                if (matcher.group(1) != null && ENGLISH.equals(matcher.group(1).toLowerCase(Locale.ENGLISH))) {
                    addImageTag(post, result, matcher);
                } else if (matcher.group(LINK_TAG_GROUP_NUMBER) != null
                    && LINK_ENGLISH.equals(matcher.group(LINK_TAG_GROUP_NUMBER).toLowerCase(Locale.ENGLISH))) {
                    addClickLink(result, matcher);
                } else if (matcher.group(VOTE_TAG_GROUP_NUMBER) != null
                    && VOTE_ENGLISH.equals(matcher.group(VOTE_TAG_GROUP_NUMBER).toLowerCase(Locale.ENGLISH))) {
                    addVoteTag(post, result, matcher);
                }
                content = content.substring(entId);
                if (TextUtils.isEmpty(content)) {
                    stopFlag = true;
                }
            } else {
                addText(result, content);
                stopFlag = true;
            }
        }
        // The video item comes last, after all text and tag items.
        if (mediaType == MEDIA_TYPE_VIDEO) {
            addVideo(post, result);
        }
        return result;
    }
    
    @NonNull
    private static List<PublishImageItem> addVideo(@NonNull UbbBean post, List<PublishImageItem> result) {
        List<ImageInfo> imageInfo = post.getProfileImages();
        VideoInfo videoInfo = post.getVideo();
        // The first profile image becomes the video cover, and the item is added even when the
        // video info is null.
        if (!CollectionUtil.isEmpty(imageInfo) && videoInfo != null) {
            videoInfo.setCoverImage(imageInfo.get(0));
        }
        result.add(new PublishImageItem(videoInfo));
        return result;
    }

    private static void addVoteTag(UbbBean itemFeed, List<PublishImageItem> result, Matcher matcher) {
        String text = matcher.group(VOTE_GROUP_NUMBER);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            // The id group is \d+, so parsing fails only for values beyond the long range. Only
            // the first vote with a matching id is added.
            long voteId = Long.parseLong(text);
            List<VoteDetailBean> voteDetail = itemFeed.getVoteDetails();
            if (voteDetail == null || voteDetail.size() == ZERO) {
                return;
            }
            for (VoteDetailBean vote : voteDetail) {
                if (voteId == vote.getVoteId()) {
                    result.add(new PublishImageItem(vote));
                    break;
                }
            }
        } catch (NumberFormatException e) {
            Log2.debug(TAG, "String to long error");
        }
    }

    /**
     * Duplicate ids keep the last image, because each put replaces the earlier entry.
     */
    private static Map<Long, ImageInfo> indexImagesById(List<ImageInfo> images) {
        Map<Long, ImageInfo> indexedItems = new HashMap<>();
        if (images != null) {
            for (ImageInfo item : images) {
                indexedItems.put(item.getId(), item);
            }
        }
        return indexedItems;
    }

    private static void addImageTag(UbbBean itemFeed, List<PublishImageItem> result, Matcher matcher) {
        String text = matcher.group(IMG_UBB_GROUP_NUMBER);
        if (!TextUtils.isEmpty(text)) {
            try {
                long activityImagesId = Long.parseLong(text);
                // The index is rebuilt for every image tag, and a tag whose id is absent from the
                // post's images adds no item.
                Map<Long, ImageInfo> indexedItems = indexImagesById(itemFeed.getProfileImages());
                if (indexedItems.containsKey(activityImagesId)) {
                    UploadImageData uploadImageData = new UploadImageData(activityImagesId,
                        indexedItems.get(activityImagesId).getUrl());
                    uploadImageData.setImageOriUrl(indexedItems.get(activityImagesId).getOriginalUrl());
                    uploadImageData.setWidth(indexedItems.get(activityImagesId).getWidth());
                    uploadImageData.setHeight(indexedItems.get(activityImagesId).getHeight());
                    PublishImageItem itemPic = new PublishImageItem(uploadImageData);
                    result.add(itemPic);
                }
            } catch (NumberFormatException e) {
                Log2.debug(TAG, "String to long error");
            }
        }
    }

    private static void addText(List<PublishImageItem> result, String textStr) {
        // String.replace substitutes every literal, case-sensitive "[br]", so "a[br]b" becomes two
        // lines while "[BR]" stays as written.
        result.add(new PublishImageItem(textStr.replace(BR_UBB, "\n")));
    }

    private static void addClickLink(List<PublishImageItem> result, Matcher matcher) {
        // The target splits at the underscore into a numeric type and the rest: "3_C12" gives type
        // 3 and "C12". A letter before the underscore, as in "a_5", makes parseInt throw, so the
        // error is logged and the link and its text are dropped.
        String[] idAndType = matcher.group(CLICK_LINK_GROUP_NUMBER).split("_");
        try {
            CardLinkData cardLinkData = new CardLinkData(Integer.parseInt(idAndType[0]), idAndType[1],
                matcher.group(CLICK_LINK_TEXT_GROUP_NUMBER));
            result.add(new PublishImageItem(cardLinkData));
        } catch (NumberFormatException e) {
            Log2.debug(TAG, "String to int error");
        }
    }

    /**
     * Missing or empty images give an empty list, unlike empty text content, which yields one
     * empty text item.
     */
    private static List<PublishImageItem> buildImagePost(UbbBean post) {
        List<PublishImageItem> result = new ArrayList<>();
        List<ImageInfo> images = post.getProfileImages();
        if (images == null || images.isEmpty()) {
            return result;
        }
        for (ImageInfo image : images) {
            UploadImageData item = new UploadImageData(image.getId(), image.getUrl());
            item.setImageOriUrl(image.getOriginalUrl());
            item.setWidth(image.getWidth());
            item.setHeight(image.getHeight());
            result.add(new PublishImageItem(item));
        }
        return result;
    }
}
