/*
 * Keeps an in-memory, two-way mapping between group ids and channels. groupId2channelMap holds the
 * Channel built from a channelId and a type, and channelId2GroupIdMap answers the reverse lookup.
 * addChannelId and removeChannelId change both maps together, and clear empties both.
 */
package com.huawei.game.common.cache;

import com.huawei.game.common.https.model.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * groupId与channelId映射缓存
 */
public class ChannelIdCache {
    /**
     * Created eagerly when the class loads; getInstance hands out this same object.
     */
    public static ChannelIdCache instance = new ChannelIdCache();

    /**
     * Adding a groupId again replaces its Channel and drops the reverse entry for its previous
     * channelId.
     */
    public static ChannelIdCache getInstance() {
        return instance;
    }

    public Map<String, Channel> groupId2channelMap = new HashMap<String, Channel>();
    public Map<String, String> channelId2GroupIdMap = new HashMap<String, String>();

    /**
     * 保存groupId和channelId的增加
     */
    public void addChannelId(String groupId, String channelId, int channelType){
        // Removes, through the values view, the first reverse entry whose value is this groupId.
        channelId2GroupIdMap.values().remove(groupId);
        groupId2channelMap.put(groupId,new Channel().setChannelId(channelId).setChannelType(channelType));
        // 反查列表是ChannelId=>groupId
        channelId2GroupIdMap.put(channelId, groupId);
    }
    /**
     * 清除groupId和channelId的列表
     */
    public void clear() {
        groupId2channelMap.clear();
        channelId2GroupIdMap.clear();
    }
    /**
     * 删除groupId和channelId的对应关系
     */
    public void removeChannelId(String channelId){
        // 根据ChannelId获取到groupId
        groupId2channelMap.remove(channelId2GroupIdMap.get(channelId));
        // Must run after the lookup above, because the groupId is read from this entry.
        channelId2GroupIdMap.remove(channelId);
    }

    /**
     * 根据groupId获取对应的Channel
     */
    public Channel getChannelByGroupId(String groupId){
        return groupId2channelMap.get(groupId);
    }

    /**
     * 获取所有Channel
     */
    public List<Channel> getChannels() {
        // A copy, so changes to the returned list leave the cache untouched.
        return new ArrayList<Channel>(groupId2channelMap.values());
    }
    
    /**
     * 根据channelId获取对应的groupId
     */
    public String getGroupIdByChannelId(String channelId){
        return channelId2GroupIdMap.get(channelId);
    }
    
}
