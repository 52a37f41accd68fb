/*
 * Gson model of the player_api.php login answer. UserInfo carries the account fields, and auth is
 * read through the lenient number adapter.
 */
package com.zennovex.zyon.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The player_api.php login answer. server_info is only checked for presence.
 */
data class AuthResponse(
    @SerializedName("user_info") val userInfo: UserInfo? = null,
    @SerializedName("server_info") val serverInfo: ServerInfo? = null
) {
    /**
     * auth stays 0 when the key is missing or not a number, because the adapter yields null and a
     * primitive keeps its default.
     */
    data class UserInfo(
        @SerializedName("auth") @JsonAdapter(LenientNumberAdapter::class) val auth: Int = 0,
        @SerializedName("status") val status: String? = null,
        @SerializedName("exp_date") val expDate: String? = null,
        @SerializedName("is_trial") val isTrial: String? = null
    )

    /**
     * An empty class: Gson fills nothing in it, so callers can only test whether server_info was
     * present.
     */
    class ServerInfo
}
