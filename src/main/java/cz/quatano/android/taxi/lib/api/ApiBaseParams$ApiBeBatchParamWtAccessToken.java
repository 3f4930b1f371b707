package cz.quatano.android.taxi.lib.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList.Builder;

import cz.quatano.android.taxi.lib.common.ObjectUtils;

/**
 * Basic params implementation with batch access tokens
 */
public class ApiBaseParams$ApiBeBatchParamWtAccessToken extends ApiBaseParams$ApiBeBatchParamBase
        implements ApiBaseParams$IApiBeBatchParamWtAccessToken {

    private final ImmutableList<ApiBaseParams$IApiBeSingleParamWtAccessToken> items;

    /**
     * The list must hold at least one item, because get(0) on an empty list throws.
     */
    public ApiBaseParams$ApiBeBatchParamWtAccessToken(
            final ImmutableList<ApiBaseParams$IApiBeSingleParamWtAccessToken> items) {
        super();
        this.items = items;

        // check if access token is equals
        String accToken = items.get(0).getAccessToken();
        // Every item must carry the same token as the first, with null counting as a token. Any
        // mismatch rejects the whole batch.
        for (ApiBaseParams$IApiBeSingleParamWtAccessToken item : items) {
            if (!ObjectUtils.nullSafeEquals(accToken, item.getAccessToken())) {
                throw new IllegalArgumentException("All access tokens must be the same");
            }
        }
    }

    @Override
    public final ImmutableList<ApiBaseParams$IApiBeSingleParamWtAccessToken> getItems() {
        return items;
    }

    /**
     * Clone with access token applied to all items
     *
     * @param accessToken new access token
     */
    @Override
    public final ApiBaseParams$IApiBeParamWtAccessToken withAccessToken(String accessToken) {
        // Every item gets the new token, so the rebuilt batch passes the same-token check in the
        // constructor.
        final Builder<ApiBaseParams$IApiBeSingleParamWtAccessToken> builder = ImmutableList.builder();
        for (ApiBaseParams$IApiBeSingleParamWtAccessToken param : items) {
            builder.add(param.withSingleAccessToken(accessToken));
        }
        return new ApiBaseParams$ApiBeBatchParamWtAccessToken(builder.build());
    }

    @Override
    public final String getAccessToken() {
        // The first item stands for all of them, because the constructor rejects mixed tokens.
        return items.get(0).getAccessToken();
    }
}
