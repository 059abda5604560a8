package com.huawei.game.common.constants;

/**
 * mme service constant
 */
public interface GmmeConstants {
    /**
     * gxe sdk interface constant
     */
    String SDK_TYPE = "android";

    /**
     * gxe sdk interface constant
     */
    String PLATFORM = "ANDROID";

    /**
     * gxe sdk interface constant
     */
    String DEFAULT_COUNTRY_CODE = "CN";

    /**
     * mme gate function api path
     */
    String MME_GATE_API = "/gamex-edge-service/v1/gameXClientApi";

    /**
     * service name
     */
    String SERVICE_NAME = "GameMMEService";

    /**
     * mme http request constant
     */
    interface Method {
        /**
         * player login
         */
        String METHOD_LOGIN = "client.gmme.player.login";

        /**
         * player logout
         */
        String METHOD_LOGOUT = "client.gmme.player.logout";

        /**
         * join room
         */
        String METHOD_JOIN_ROOM = "client.gmme.room.join";

        /**
         * leave room
         */
        String METHOD_LEAVE_ROOM = "client.gmme.room.leave";

        /**
         * modify play role
         */
        String METHOD_MODIFY_PLAY_ROLE = "client.gmme.room.role.set";

        /**
         * set player mute
         */
        String METHOD_PLAYER_MUTE = "client.gmme.player.mute";

        /**
         * refresh signature
         */
        String METHOD_REFRESH_SIGNATURE = "client.gmme.room.signature.refresh";

        /**
         * get room
         */
        String METHOD_GET_ROOM = "client.gmme.room.get";

        /**
         * get player command
         */
        String METHOD_CMD_GET = "client.gmme.player.cmd.get";

        /**
         * get player list from room
         */
        String METHOD_GET_PLAYER_LIST = "client.gmme.player.list";

        /**
         * event notice
         */
        String METHOD_EVENT_NOTIFY = "client.gmme.event.notify";

        /**
         * modify room info
         */
        String METHOD_MODIFY_ROOM = "client.gmme.room.change";
    }

    /**
     * idType constant
     */
    interface IdType {
        /**
         * playerId
         */
        int PLAYER_ID = 1;

        /**
         * openId
         */
        int OPEN_ID = 2;
    }

    /**
     * event player status
     */
    interface EventPlayerStatus {
        /**
         * player is not forbidden
         */
        Integer PLAYER_IS_NOT_FORBIDDEN = 0;

        /**
         * player is forbidden
         */
        Integer PLAYER_IS_FORBIDDEN = 1;
    }


    /**
     * heartbeat period constant
     */
    interface HeartbeatPeriod {
        /**
         * seconds to milliseconds
         */
        long SECOND_MILLISECOND_LEVEL = 1000;

        /**
         * default heartbeat period
         */
        long DEFAULT_HEARTBEAT_PERIOD = 1000;

        /**
         * default receive period
         */
        long DEFAULT_RECEIVE_PERIOD = 1000;

        /**
         * Interval, in milliseconds, for executing tasks. Default: 10 seconds
         */
        long TASK_EXECUTE_PERIOD = 10 * SECOND_MILLISECOND_LEVEL;
    }

    /**
     * log configuration
     */
    interface LogConfig {
        /**
         * Maximum number of logs
         */
        int DEFAULT_LOG_COUNT = 10;

        /**
         * Maximum size of a single log file, in bytes, the default value is 10 MB
         */
        int DEFAULT_LOG_FILE_SIZE = 10 * 1024 * 1024;

        /**
         * Default log level
         */
        int DEFAULT_LOG_LEVEL = android.util.Log.INFO;

        /**
         * Save the log Directory
         */
        String LOG_DIRECTORY = "/Log";

        /**
         * The file name prefix of the log
         */
        String LOG_FILE_PREFIX = "mme-sdk";
    }

    /**
     * Default heartbeat delay log printing interval, unit: (ms)
     */
    long DEFAULT_HEART_LOG_PRINT_INTERVAL = 60 * 1000;

    /**
     * Source code running results
     */
    interface MmsdkResult {
        /**
         * The running result of the code is success
         */
        int SUCCESS = 0;

        /**
         * The running result of the code is error
         */
        int ERROR = 1;
    }

    /**
     * Room Event
     */
    interface EventType {
        /**
         * Event type - join room
         */
        Integer JOIN_ROOM = 1;

        /**
         * Event type - leave room
         */
        Integer LEAVE_ROOM = 2;

        /**
         * Event type - prohibit players from speaking
         */
        Integer PLAYER_MUTE = 3;

        /**
         * Event type - login and heartbeat
         */
        Integer LOGIN_HEARTBEAT = 4;

        /**
         * Event type - room heartbeat
         */
        Integer ROOM_HEARTBEAT = 5;

        /**
         * Event type - speech is converted to text
         */
        Integer VOICE_TO_TEXT = 6;
    }

    /**
     * Timeout period for reading stream data
     */
    long DEFAULT_TIMEOUT_PERIOD = 10;

    /**
     * HA
     */
    interface HaErrorCodeConfig {
        /**
         * The error code reports the APPID of the apk
         */
        String APP_ID = "com.huawei.gamecenter.mmesdk";

        /**
         * The error code reports the normal platform
         */
        String PLATFORM = "1";

        /**
         * The type of serviceTag reported by the error code
         */
        String SERVICE_TAG = "mmesdk";

        /**
         * The type of sdkType reported by the error code
         */
        String SDK_TYPE = "android";
    }
}
