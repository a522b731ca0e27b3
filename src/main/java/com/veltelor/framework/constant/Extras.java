/*
 * Shared constants, mostly string keys for passing values between screens (ids, URLs, beans,
 * dates, amounts and flags). Small int codes, steps and states and the payment method identifiers
 * are also defined here.
 */
package com.veltelor.framework.constant;

public interface Extras {
    /**
     * Codes, steps and states reuse the same small numbers, so a value alone does not show which
     * group it belongs to. Compare it against the constants of the matching group.
     */
    int CODE_ONE = 1;
    int CODE_TWO = 2;
    int CODE_TEN = 10;
    int CODE_ELEVEN = 11;
    int STEP_ONE = 1;
    int STEP_TWO = 2;
    int STATE_ONE = 1;
    int STATE_TWO = 2;
    int STATE_THREE = 3;
    int STATE_FOUR = 4;

    /**
     * These three are values to compare against, not keys, unlike most of the strings below.
     */
    String PAY_ALIPAY = "alipay";
    String PAY_WECHAT = "wx";
    String PAY_BALANCE = "balance";

    String PAY_LOAD_KEY = "payLoad";
    String JUMP_CLASS_KEY = "jumpClass";

    String REQUEST_ID_KEY = "requestId";
    String URL_KEY = "url";
    String MESSAGE_TYPE_KEY = "messageType";

    String IS_RUNNING_KEY = "isRunning";
    String IS_JUMP_KEY = "isJump";
    String IS_REGISTER_KEY = "isRegister";
    String EXTENDED_URL_KEY = "extendedUrl";
    String MOBILE_NUMBER_KEY = "mobileNumber";
    String USER_STATUS_KEY = "userStatus";
    String STATEMENT_MONTH_KEY = "statementMonth";
    String REAL_NAME_BEAN_KEY = "realNameBean";
    String MEMBER_BEAN_KEY = "memberBean";
    String CHANNEL_BEAN_KEY = "channelBean";
    String ASSOCIATION_BEAN_KEY = "associationBean";
    String AUTHENTICATION_BEAN_KEY = "authenticationBean";
    String DRIVER_CONTRIBUTION_DATE_KEY = "driverContributionDate";
    String DRIVER_CONTRIBUTION_MONEY_KEY = "driverContributionMoney";
    String MOTORCADE_LIST_KEY = "motorcadeList";
    String PROFIT_CAPTAIN_MONEY_KEY = "profitCaptainMoney";
    String PROFIT_TEAM_MONTH_KEY = "profitTeamMonth";
    String PROFIT_TITLE_KEY = "profitTitle";
    String PROFIT_DATE_KEY = "profitDate";
    /**
     * Some stored key strings differ from their constant names, as here and in ACCOUNT_KEY, so
     * always refer to the constant instead of retyping the text.
     */
    String WEB_TITLE_KEY = "wbeTitle";
    String WEB_URL_KEY = "webUrl";

    String ACCOUNT_KEY = "acount";
    String IS_SUCCESS_KEY = "issuccess";
    String ID_KEY = "id";
    String TYPE_KEY = "type";
    String CITY_NAME_KEY = "city_name";
    /**
     * Starts with an underscore. Appended to a key such as "42", it yields "42_balance".
     */
    String BALANCE_SUFFIX_KEY = "_balance";
    String NAME_KEY = "name";
    String DATA_KEY = "data";
    String YEAR_KEY = "year";
    String MONTH_KEY = "month";
    String WEB_HIDDEN_KEY = "webHidden";

}
