/*
 * Holds one pending deep-link action and an invitee count for the whole process, in an instance
 * created when the class loads. Values stay until they are set again; clearData resets them to
 * NO_ACTION and zero.
 */
package com.quateren.logotest.managers;

public class DeepLinkManager
{
    private static final DeepLinkManager ourInstance = new DeepLinkManager();
    private Action action = Action.NO_ACTION;
    private int inviteesNum = 0;

    public static DeepLinkManager getInstance() {
        return ourInstance;
    }

    private DeepLinkManager() {}

    public void clearData()
    {
        action = Action.NO_ACTION;
        inviteesNum = 0;
    }

    enum Action
    {
        NO_ACTION,
        ACTION_WELCOME_USER_AND_REWARD,
        ACTION_REWARD_USER_FOR_INVITEES
    }

    public void setAction(Action action)
    {
        this.action = action;
    }

    public Action getAction()
    {
        return action;
    }

    public int getInviteesNum()
    {
        return inviteesNum;
    }

    public void setInviteesNum(int rewardedInviteesNum)
    {
        this.inviteesNum = rewardedInviteesNum;
    }
}
