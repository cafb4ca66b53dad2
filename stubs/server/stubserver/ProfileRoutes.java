// Stands in for the app's backend: other users' profiles, follows and fans, user search, editing one's own profile and the identity certification.
package stubserver;

/**
 * Answers (MiLeVideoApi name: method path under /video-api/):
 * GET_USER_INFO_USERID: GET user/profile, ADD_FOCUS_USER: GET follow/add, CANCEL_FOCUS: GET follow/cancel,
 * FANS_LIST: GET follow/fans, FOCUS_USER_LIST: GET follow/list, SEARCH_USER: GET user/search,
 * UPDATE_SIGN: PUT user/signature, UPDATE_NICK_NAME: PUT user/nickname, CHANGE_HEAD: PUT user/face,
 * CERTIFICATION_ID_AUTH: PUT certification/id-card, CERTIFICATION_HEAD_AUTH: PUT certification/face,
 * CERTIFICATION_BIND_BANK_CARD: PUT certification/bank-card.
 */
public class ProfileRoutes extends Routes {

    @Override
    public void register(StubServer s) {
    }
}
