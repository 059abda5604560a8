/*
 * Keeps two small JSON marker files, chosen by an int type (0 or 1), in a "crash" folder under the
 * app's files directory, each holding only a "time" field with the millisecond timestamp of when
 * it was written. saveJsonFile writes a marker, isExist and readJsonFile check it and read it
 * back, and delete removes it. Each of these goes through getFileName, which turns any other type
 * into an empty name so the caller returns early. The folder path is built once when the class
 * loads, so EngineContextCache must already hold create params with a context before this class is
 * first touched.
 */
package com.huawei.game.common.utils;

import com.huawei.game.common.cache.EngineContextCache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 客户端崩溃文件工具类
 */
public class CrashFileUtils {

    /**
     * Built during class initialization and ends with a slash, so the file names are appended
     * directly.
     */
    public static final String DEFAULT_CRASH_FILE_PATH =
        EngineContextCache.getInstance().getEngineCreateParams().getContext().getFilesDir() + "/crash/";

    public static final int ON_CREATE_FILE_TYPE = 0;

    public static final int ON_BACKGROUND_FILE_TYPE = 1;

    public static final String ON_CREATE_FILE_NAME = "HWPGMEKit_onCreate.json";

    public static final String ON_BACKGROUND_FILE_NAME = "HWPGMEKit_onBackground.json";

    /**
     * 按照类型删除文件（0或1）
     *
     * @param type 文件类型
     */
    public static void delete(int type) {
        String fileName = getFileName(type);
        // Types other than 0 and 1 give an empty name and are ignored.
        if (StringUtil.isEmpty(fileName)) return;
        String filePath = DEFAULT_CRASH_FILE_PATH + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // The result of delete is not checked, so a failed delete is silent.
        file.delete();
    }

    /**
     * 根据类型（0或1）判断文件是否存在
     *
     * @param type 文件类型
     * @return 文件是否存在
     */
    public static boolean isExist(int type) {
        String fileName = getFileName(type);
        if (StringUtil.isEmpty(fileName)) return false;
        String filePath = DEFAULT_CRASH_FILE_PATH + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        // Only existence is checked, not whether the content can be parsed.
        return true;
    }

    /**
     * 根据type类型从指定路径读取配置文件内容
     *
     * @param type 文件类型
     * @return 文件中的time值，读取失败时为空
     */
    public static Map<String, Long> readJsonFile(int type) {
        // The map stays empty for an unknown type, a missing file, an I/O error or a non-numeric
        // time, so callers should test containsKey("time").
        Map<String, Long> operators = new HashMap<>();
        String fileName = getFileName(type);
        if (StringUtil.isEmpty(fileName)) return operators;
        String path = DEFAULT_CRASH_FILE_PATH + fileName;
        File file = new File(path);
        if (!file.exists()) {
            return operators;
        }
        try (FileReader reader = new FileReader(file); BufferedReader bf = new BufferedReader(reader)) {
            StringBuilder stringBuilder = new StringBuilder();
            int c;
            while ((c = bf.read()) != -1) {
                stringBuilder.append((char) c);
            }
            // Values come back as strings because saveJsonFile stores time as a JSON string; for
            // example {"time":"1234"} yields 1234L.
            Map<String, String> obj = JsonDecodeUtils.getMap(stringBuilder.toString());
            {
                if (obj.containsKey("time")) {
                    operators.put("time", Long.parseLong(obj.get("time")));
                }
            }
        } catch (IOException | NumberFormatException ex) {
            return operators;
        }
        return operators;
    }

    /**
     * 保存后缀为json的内容到file文件
     *
     * @param file file
     * @param content 字符内容
     * @return 保存结果
     */
    public static boolean saveFile(File file, String content) {
        // FileWriter truncates any existing content; an IOException on open, write or the
        // automatic close returns false.
        try (FileWriter result = new FileWriter(file.getCanonicalPath());
            BufferedWriter bufferedWriter = new BufferedWriter(result)) {
            bufferedWriter.write(content);
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Stores System.currentTimeMillis() as a string under "time", replacing any earlier marker of
     * the same type.
     */
    public static boolean saveJsonFile(int type) {
        String fileName = getFileName(type);
        if (StringUtil.isEmpty(fileName)) return false;
        Map<String, String> params = new HashMap<>();
        params.put("time", String.valueOf(System.currentTimeMillis()));
        String content = new JSONObject(params).toString();
        File file = new File(DEFAULT_CRASH_FILE_PATH + fileName);
        try {
            // mkdir creates only the last directory level and its result is not checked; a failure
            // shows up as an IOException from createNewFile, which returns false.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdir();
            }
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException ioException) {
            return false;
        }
        return saveFile(file, content);
    }

    /**
     * Maps 0 to the onCreate name and 1 to the onBackground name; any other value gives "".
     */
    public static String getFileName(int type) {
        String fileName = "";
        if (type == ON_CREATE_FILE_TYPE) {
            fileName = ON_CREATE_FILE_NAME;
        } else if (type == ON_BACKGROUND_FILE_TYPE) {
            fileName = ON_BACKGROUND_FILE_NAME;
        }
        return fileName;
    }
}
