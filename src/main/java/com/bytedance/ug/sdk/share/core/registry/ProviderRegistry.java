package com.bytedance.ug.sdk.share.core.registry;

import com.bytedance.ug.sdk.share.dialog.TokenDialogProvider;

import java.util.ArrayList;

/**
 * Token dialog providers registered by plugins, asked in registration order.
 */
public class ProviderRegistry {
    private static final ProviderRegistry INSTANCE = new ProviderRegistry();
    private final ArrayList<TokenDialogProvider> providers = new ArrayList<>();

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    public void register(TokenDialogProvider provider) {
        providers.add(provider);
    }

    public ArrayList<TokenDialogProvider> getProviders() {
        return providers;
    }
}
