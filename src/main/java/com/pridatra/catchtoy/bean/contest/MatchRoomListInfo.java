/*
 * Read-only holder that pairs a list of room entries with one contest entry; it has no setters, so
 * its fields are only filled from outside the class.
 */
package com.pridatra.catchtoy.bean.contest;

import com.pridatra.catchtoy.bean.RoomListInfo;

import java.util.List;

public class MatchRoomListInfo {
    private List<RoomListInfo.RoomListBean> roomList;
    private MatchesData.ContestListBean contestArr;

    public List<RoomListInfo.RoomListBean> getRoomList() {
        return roomList;
    }

    public MatchesData.ContestListBean getContestArr() {
        return contestArr;
    }
}
