/*
 * An AnalyticEvent that always carries the same three fixed strings for entering the wallet.
 */
package com.galmetia.network.model

class EnterWalletEvent : AnalyticEvent(
    "rewards",
    "rewards_entrance_action",
    "enter_wallet") {
}
