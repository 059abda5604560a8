/*
 * Fetches the current game player's access token through the games players client, blocking the
 * caller for up to two seconds on a latch while the asynchronous task runs. The success callback
 * appends the token and display name to a shared list under that list's lock, and the completion
 * callback releases the latch whether the task succeeded or failed. A non-empty token is also
 * written into the cached forum account as its user id, with the display name as nick name. A
 * non-Activity context, a failure or a timeout yields an empty string.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AccountService {
    private AccountService() {
    }

    public static AccountService getInstance() {
        return AccountService.SingletonHolder.instance;
    }

    public String getAccessToken(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            CountDownLatch latch = new CountDownLatch(1);
            // Each success adds two entries to this list, token first and display name second,
            // under the list's own monitor.
            List playerInfo = new ArrayList();
            Games.getPlayersClient(activity).getGamePlayer().addOnSuccessListener((player) -> {
                collectPlayerInfo(playerInfo, player);
            }).addOnFailureListener((exception) -> {
                logError(exception);
            }).addOnCompleteListener((task) -> {
                countDown(latch, task);
            });

            try {
                // The await result is ignored, so after a timeout the code simply reads whatever
                // the list holds, which may be nothing.
                latch.await(2L, TimeUnit.SECONDS);
            } catch (InterruptedException exception) {
                Log2.debug("HwAccountService", "getAccessToken inner error");
            }

            List snapshot;
            // The copy is taken under the same lock the callback uses, so both entries are read
            // together or not at all.
            synchronized (playerInfo) {
                snapshot = new ArrayList(playerInfo);
            }

            if (snapshot.isEmpty()) {
                return "";
            } else {
                String accessToken = (String)snapshot.get(0);
                String displayName = (String)snapshot.get(1);
                // An empty token is still returned but is never written into the cached account.
                if (!TextUtils.isEmpty(accessToken)) {
                    Log2.warn("HwAccountService", "get accessToken from player success,cache accessToken to user.");
                    ForumUser user = PgsMomentCache.getInstance().getAccount();
                    user.setUserId(accessToken);
                    user.setNickName(displayName);
                }

                return accessToken;
            }
        } else {
            Log2.debug("HwAccountService", "context is not activity.");
            return "";
        }
    }

    private static void logError(Exception exception) {
        Log2.debug("HwAccountService", "get player error: " + exception.getMessage());
    }

    private static void collectPlayerInfo(List playerInfo, Player player) {
        synchronized (playerInfo) {
            playerInfo.add(player.getAccessToken());
            playerInfo.add(player.getDisplayName());
        }
    }

    private static void countDown(CountDownLatch latch, Task task) {
        latch.countDown();
    }

    private static final class SingletonHolder {
        private static final AccountService instance = new AccountService();
    }
}
