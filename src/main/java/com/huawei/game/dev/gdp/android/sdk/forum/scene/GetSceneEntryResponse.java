package com.huawei.game.dev.gdp.android.sdk.forum.scene;

/**
 * The server's answer for a scene id: a return code and the scene's entry.
 */
public class GetSceneEntryResponse {
    private int rtnCode;

    private SceneEntry sceneEntry;

    public int getRtnCode() {
        return rtnCode;
    }

    public SceneEntry getSceneEntry() {
        return sceneEntry;
    }

    /**
     * A scene: type 1 opens a topic (content is its id), type 2 a link; status 1 is available.
     */
    public static class SceneEntry {
        private int sceneType;

        private String content;

        private int status;

        public int getSceneType() {
            return sceneType;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }
    }
}
