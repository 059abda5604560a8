/*
 * Sign-in service for the topic detail screen. It builds on SignInService with the given activity
 * result registry and, when its lifecycle owner is created, registers itself in SignInRegistry
 * keyed by PgsMomentTopicDetailActivity.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service;

import androidx.activity.result.ActivityResultRegistry;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin.SignInRegistry;
import com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin.SignInService;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;

/**
 * TopicDetailSignInService
 */
public class TopicDetailSignInService extends SignInService {
    public TopicDetailSignInService(ActivityResultRegistry registry) {
        super(registry);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        super.onCreate(owner);
        // Registered only after the base onCreate has run, with the activity class as the registry
        // key.
        SignInRegistry.register(PgsMomentTopicDetailActivity.class,this);
    }
}
