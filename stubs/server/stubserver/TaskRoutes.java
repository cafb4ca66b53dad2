// Stands in for the app's backend: tasks, sharing and invites (the daily VIP tasks, the share rule, invitees and invite rewards).
package stubserver;

/**
 * Answers (MiLeVideoApi name: method path under /video-api/):
 * MYTASK_LIST: GET task/list, FINISH_TASK: POST task/finish, GET_SHARE_INFO: GET task/share-info,
 * SHARE_NUMS: POST task/share, INVITE_USER: GET invite/code, USER_HUOYUE_NUM: GET invite/users,
 * INVITE_DETAILS: GET invite/details, SPREAD_REWARDS_LIST: GET invite/rewards,
 * REWARDS_DETAILS: GET invite/reward-details, GET_INVITE_REWARDS: GET invite/earnings.
 */
public class TaskRoutes extends Routes {

    @Override
    public void register(StubServer s) {
    }
}
