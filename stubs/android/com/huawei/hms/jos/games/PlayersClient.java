// Stand-in for the games kit's players client: the current player is the account last signed in
// through the account kit stand-in.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

public class PlayersClient {
    public Task<Player> getGamePlayer() {
        TaskCompletionSource<Player> source = new TaskCompletionSource<>();
        AuthAccount account = AccountAuthManager.getLastAccount();
        if (account == null) {
            source.setException(new ApiException(2002, "not signed in"));
        } else {
            source.setResult(new Player(account.getAccessToken(), account.getDisplayName()));
        }
        return source.getTask();
    }
}
