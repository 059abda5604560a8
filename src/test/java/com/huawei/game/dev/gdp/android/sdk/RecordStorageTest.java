/*
 * Tests of the SDK's record storage, used the way a module's accessor uses it. The nested Dao
 * class wraps DatabaseAccessor's tableHelper with insert, update and an id-ordered read. Configs
 * pair a database name and version with the entity classes they store. The first test stores,
 * updates and reads back two rows. The second test writes a row under a version 1 config, reopens
 * the same database under version 2 with a subclass entity that adds a column, and checks that old
 * rows survive with the new column read as empty.
 */
package com.huawei.game.dev.gdp.android.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.DatabaseAccessor;
import com.huawei.game.dev.gdp.android.sdk.datastorage.database.DatabaseConfig;
import com.huawei.game.dev.gdp.android.sdk.datastorage.database.Record;
import com.huawei.game.dev.gdp.android.sdk.datastorage.database.RecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordStorageTest {
    @Test
    public void recordsAreStoredUpdatedAndReadBack() {
        // Each Dao names the config class describing the database and the record type its table
        // holds.
        Dao dao = new Dao(ScoresV1.class, Score.class);
        dao.insert(new Score("ann", 3));
        dao.insert(new Score("bob", 5));
        Score better = new Score("ann", 9);
        // 1 is the number of rows changed: only the single "ann" row matches the where clause.
        assertEquals(1, dao.update(better, "player = ?", new String[] {"ann"}));

        // Rows come back ordered by _id, that is in insert order, so ann's row is first even after
        // the update.
        List<Score> scores = dao.all(Score.class);
        assertEquals(2, scores.size());
        assertEquals("ann", scores.get(0).player);
        assertEquals(9, scores.get(0).points);
        assertEquals(5, scores.get(1).points);
    }

    @Test
    public void aNewVersionKeepsTheRowsAndAddsTheNewColumns() {
        // Writes one row through version 1 of old_scores.db, a separate database from scores.db,
        // so the first test's rows do not appear here.
        new Dao(OldScores.class, Score.class).insert(new Score("cid", 7));

        // NewScores keeps the database name old_scores.db but reports version 2, so this Dao opens
        // the existing file as an upgrade.
        Dao upgraded = new Dao(NewScores.class, ScoreWithLevel.class);
        ScoreWithLevel gold = new ScoreWithLevel();
        gold.level = "gold";
        // gold sets only level; player stays null and points stays 0.
        upgraded.insert(gold);

        List<ScoreWithLevel> scores = upgraded.all(ScoreWithLevel.class);
        assertEquals(2, scores.size());
        assertEquals("cid", scores.get(0).player);
        assertEquals(7, scores.get(0).points);
        // The row written before the upgrade reads the added level column as an empty string, not
        // null.
        assertEquals("", scores.get(0).level);
        assertEquals("gold", scores.get(1).level);
    }

    public static class Score extends RecordBean {
        String player;

        int points;

        public Score() {
        }

        Score(String player, int points) {
            this.player = player;
            this.points = points;
        }
    }

    public static class ScoreWithLevel extends Score {
        String level;

        /**
         * Fixing the table name to "Score" makes this subclass read and write the same table as
         * Score, which the upgrade test depends on.
         */
        @Override
        public String getDefaultTableName() {
            return "Score";
        }
    }

    /**
     * Version 1 configuration storing only Score under the name scores.db.
     */
    public static class ScoresV1 extends DatabaseConfig {
        public ScoresV1(Context context) {
            super(context);
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public String getTableName() {
            return "scores.db";
        }

        @Override
        public List<Class<? extends Record>> getEntityClasses() {
            return Collections.singletonList(Score.class);
        }

        @Override
        public List<String> getFieldNames() {
            return Collections.emptyList();
        }
    }

    /**
     * Changes only the name, so the upgrade test works on a database the first test never touches.
     */
    public static class OldScores extends ScoresV1 {
        public OldScores(Context context) {
            super(context);
        }

        @Override
        public String getTableName() {
            return "old_scores.db";
        }
    }

    /**
     * Inherits the name old_scores.db and swaps in ScoreWithLevel, so the same file is reopened at
     * version 2 with an extra field.
     */
    public static class NewScores extends OldScores {
        public NewScores(Context context) {
            super(context);
        }

        @Override
        public int getVersion() {
            return 2;
        }

        @Override
        public List<Class<? extends Record>> getEntityClasses() {
            return Collections.singletonList(ScoreWithLevel.class);
        }
    }

    /** A table's accessor, as a module of the SDK writes one over DatabaseAccessor. */
    private static final class Dao extends DatabaseAccessor {
        Dao(Class<? extends DatabaseConfig> config, Class<? extends Record> type) {
            super(RuntimeEnvironment.getApplication(), config, type);
        }

        void insert(Record record) {
            tableHelper.insert(record);
        }

        int update(Record record, String where, String[] args) {
            return tableHelper.update(record, where, args);
        }

        <T extends Record> List<T> all(Class<T> type) {
            // Sorting by "_id" fixes the order, which the index-based assertions in both tests
            // rely on.
            return tableHelper.queryList(type, null, null, null, null, "_id");
        }
    }
}
