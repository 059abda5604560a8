/*
 * Tests how a topic's UBB body becomes the editor's item list. editorItems fills a TitleCardData
 * from inline JSON, unpacks its packed fields and builds PublishPostData from the resulting UBB
 * bean. describe turns each item into one string by its type code. The code-to-kind mapping it
 * uses is 0 image, 2 card link, 3 vote, and anything else text. The tests check ordering, the
 * dropping of unusable parts, image-only posts and an empty body.
 */
package com.huawei.game.dev.gdp.android.sdk.forum;

import static org.junit.Assert.assertEquals;

import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.TitleCardData;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishImageItem;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishPostData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A topic's UBB body, as the title card hands it to the editor: text, images, card links and votes in order. */
@RunWith(RobolectricTestRunner.class)
public class UbbPostEditTest {
    private static List<PublishImageItem> editorItems(String card) throws Exception {
        TitleCardData data = new TitleCardData("titlecard");
        data.setData(FLMap.of(new JSONObject(card)));
        // Must run after setData and before getUbbBean, since the JSON's profileImages and
        // profileVotes arrive as packed strings.
        data.fillPackedFields();
        return new PublishPostData(data.getUbbBean()).getContentList();
    }

    private static List<String> describe(List<PublishImageItem> items) {
        List<String> out = new ArrayList<>();
        for (PublishImageItem item : items) {
            switch (item.getType()) {
                case 0:
                    out.add("img " + item.getUploadImageData().getFileId() + " " + item.getUploadImageData().getImageUrl());
                    break;
                case 2:
                    out.add("link " + item.getCardLinkData().getLinkType() + " " + item.getCardLinkData().getLinkId()
                            + " " + item.getCardLinkData().getLinkTitle());
                    break;
                case 3:
                    out.add("vote " + item.getVoteDetailBean().getVoteId());
                    break;
                default:
                    out.add("text " + item.getContent());
            }
        }
        return out;
    }

    @Test
    public void theBodySplitsIntoTextImagesLinksAndVotesInOrder() throws Exception {
        // Trace: "[br]" joins "Hi" and "there" with a newline; "[IMG]7[/img]" matches image 7
        // despite the tag's case; "clink=3_C12" gives link type 3, id C12, title "Event";
        // "[vote]5[/vote]" gives vote 5; and "end" is the last text.
        List<PublishImageItem> items = editorItems("{'type':'topic','tid':8,'mediaType':'0',"
                + "'content':'Hi[br]there[IMG]7[/img][clink=3_C12]Event[/clink][img]99[/img][vote]5[/vote]end',"
                + "'profileImages':'[{\"id\":7,\"url\":\"u7\",\"width\":10,\"height\":20}]',"
                + "'profileVotes':'[{\"voteId\":5}]'}");
        // An image id the post doesn't hold (99) is dropped.
        assertEquals(List.of("text Hi\nthere", "img 7 u7", "link 3 C12 Event", "vote 5", "text end"), describe(items));
    }

    @Test
    public void aCardLinkWithALetterForItsTypeIsDropped() throws Exception {
        // Link type "a" is not a number, so the link is dropped and "Hi" and "end" stay two
        // separate text items rather than being merged.
        assertEquals(List.of("text Hi", "text end"), describe(editorItems("{'type':'topic','mediaType':'0',"
                + "'content':'Hi[clink=a_C12]Event[/clink]end'}")));
    }

    @Test
    public void anImagePostIsItsImagesAndAnEmptyBodyOneEmptyText() throws Exception {
        // With mediaType '2' the content text is ignored and only the profile images become items,
        // in their listed order.
        assertEquals(List.of("img 1 a", "img 2 b"), describe(editorItems("{'type':'topic','mediaType':'2',"
                + "'content':'ignored','profileImages':'[{\"id\":1,\"url\":\"a\"},{\"id\":2,\"url\":\"b\"}]'}")));
        // A body with no content still yields one text item, with empty content.
        assertEquals(List.of("text "), describe(editorItems("{'type':'topic','mediaType':'0'}")));
    }
}
