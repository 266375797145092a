/*
 * Room list reply for one goods item. goodsArr describes the goods with the same bean RoomInfo
 * uses. roomList gives each room's id, picture and status. setRoomStat lets a new status bean
 * replace a listed room's status in place.
 */
package com.pridatra.catchtoy.bean;

import java.util.List;

public class RoomListInfo {
    private RoomInfo.GoodsInfoBean goodsArr;
    private List<RoomListBean> roomList;

    public RoomInfo.GoodsInfoBean getGoodsArr() {
        return goodsArr;
    }

    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    public static class RoomListBean {
        private String id;
        private String pic;
        private RoomInfo.RoomInfoBean.RoomStatBean roomStat;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public RoomInfo.RoomInfoBean.RoomStatBean getRoomStat() {
            return roomStat;
        }

        public void setRoomStat(RoomInfo.RoomInfoBean.RoomStatBean roomStat) {
            this.roomStat = roomStat;
        }
    }
}
