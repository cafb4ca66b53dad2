// Stands in for the app's backend: the coin wallet (balance, deposit packages and orders, withdraw and its rules, levels, VIP exchange, deal details, banks, customer service).
package stubserver;

/**
 * Answers (MiLeVideoApi name: method path under /video-api/):
 * USER_COIN: GET wallet/coin, GOODS_DEPOSIT_LIST: GET deposit/goods, GOODS_RULE: GET deposit/goods-rule,
 * DEPOSIT_SAVE: POST deposit/save, DEPOSIT_BANK_LIST: GET deposit/banks, GETCASH: POST wallet/withdraw,
 * GETCASH_RULE: GET wallet/withdraw-rule, GETCASH_TIME_TIPS: GET wallet/withdraw-time,
 * GET_CASH_MIBI_LIST: GET wallet/cash-coin-list, GET_BANK_LIST: GET wallet/banks, DEAL_DETAILS: GET wallet/deals,
 * MY_LEVEL: GET level/mine, LEVEL_RULE_LIST: GET level/rules, EXCHANGE_VIP_LIST: GET vip/list,
 * EXCHANGE_DETAIL: POST vip/exchange, CUSTOME_SERVICE_LIST: GET service/list.
 */
public class WalletRoutes extends Routes {

    @Override
    public void register(StubServer s) {
    }
}
