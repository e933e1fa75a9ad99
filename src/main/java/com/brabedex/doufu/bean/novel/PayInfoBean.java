/*
 * Holds numeric, flag and text values plus two nested groups, ticket counts and a read-ticket
 * record. PayInfoBeanDeserializer fills it key by key, so any key missing from the JSON leaves the
 * primitive default (0, 0f or false). fullBuyNote and both nested objects stay null when their
 * keys are missing. The accessors only store and return, and no value ranges are checked.
 */
package com.brabedex.doufu.bean.novel;

public class PayInfoBean {


    /**
     * A float read with getAsFloat; a value such as 0.8 is kept with its fraction.
     */
    private float discount;

    private String fullBuyNote;
    private int surplusTotal;
    /**
     * Stored as an int only, because the deserializer truncates a decimal value, so 9.9 arrives
     * here as 9.
     */
    private int fullbuyPrice;
    private boolean is_vip;
    /**
     * Its accessors are isNewVip and setNewVip, the bean-style pair for a boolean property newVip;
     * the deserializer reads it from the key isNewVip.
     */
    private boolean isNewVip;
    private int purchasedTotalHalf;

    public TicketCountInfo getTicketCountInfo() {
        return ticketCountInfo;
    }

    public void setTicketCountInfo(TicketCountInfo ticketCountInfo) {
        this.ticketCountInfo = ticketCountInfo;
    }

    /**
     * Null unless the JSON held a ticketCountInfo object that parsed without an exception, so
     * readers must check for null first.
     */
    private TicketCountInfo ticketCountInfo;

    public String getFullBuyNote() {
        return fullBuyNote;
    }

    public void setFullBuyNote(String fullBuyNote) {
        this.fullBuyNote = fullBuyNote;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * Returns the flag set by setNewVip, false by default.
     */
    public boolean isNewVip() {
        return isNewVip;
    }

    public void setNewVip(boolean newVip) {
        isNewVip = newVip;
    }


    public int getPurchasedTotalHalf() {
        return purchasedTotalHalf;
    }

    public void setPurchasedTotalHalf(int purchasedTotalHalf) {
        this.purchasedTotalHalf = purchasedTotalHalf;
    }

    public ReadTicketInfo getReadTicketInfo() {
        return readTicketInfo;
    }

    public void setReadTicketInfo(ReadTicketInfo readTicketInfo) {
        this.readTicketInfo = readTicketInfo;
    }

    /**
     * Null unless the JSON held a readTicketInfo object that parsed without an exception; a partly
     * failed parse also leaves it null.
     */
    private ReadTicketInfo readTicketInfo;

    public int getFullbuyPrice() {
        return fullbuyPrice;
    }

    public void setFullbuyPrice(int fullbuyPrice) {
        this.fullbuyPrice = fullbuyPrice;
    }

    public int getSurplusTotal() {
        return surplusTotal;
    }

    public void setSurplusTotal(int surplusTotal) {
        this.surplusTotal = surplusTotal;
    }

    public float getDiscount() {
        return discount;
    }

    /**
     * Stores the value as given; no range such as 0 to 1 is enforced.
     */
    public void setDiscount(float discount) {
        this.discount = discount;
    }

    /**
     * Two pairs of used and usable counts plus a show_dialog flag. Each count is copied as given,
     * and no relation between a used count and its usable count is checked or kept.
     */
    public static class TicketCountInfo {


        private int official_used;
        private int official_usable;
        private int author_give_used;
        private int author_give_usable;
        private boolean show_dialog;

        public boolean isShow_dialog() {
            return show_dialog;
        }

        public void setShow_dialog(boolean show_dialog) {
            this.show_dialog = show_dialog;
        }

        public int getOfficial_used() {
            return official_used;
        }

        public void setOfficial_used(int official_used) {
            this.official_used = official_used;
        }

        public int getOfficial_usable() {
            return official_usable;
        }

        public void setOfficial_usable(int official_usable) {
            this.official_usable = official_usable;
        }

        public int getAuthor_give_used() {
            return author_give_used;
        }

        public void setAuthor_give_used(int author_give_used) {
            this.author_give_used = author_give_used;
        }

        public int getAuthor_give_usable() {
            return author_give_usable;
        }

        public void setAuthor_give_usable(int author_give_usable) {
            this.author_give_usable = author_give_usable;
        }
    }

    /**
     * The deserializer sets only id, ticket_type and ticket_type_txt. object_type and object_id
     * stay 0 unless other code sets them.
     */
    public static class ReadTicketInfo {

        private int id;
        private int object_type;
        private int object_id;
        private int ticket_type;
        private String ticket_type_txt;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getObject_type() {
            return object_type;
        }

        public void setObject_type(int object_type) {
            this.object_type = object_type;
        }

        public int getObject_id() {
            return object_id;
        }

        public void setObject_id(int object_id) {
            this.object_id = object_id;
        }

        public int getTicket_type() {
            return ticket_type;
        }

        public void setTicket_type(int ticket_type) {
            this.ticket_type = ticket_type;
        }

        public String getTicket_type_txt() {
            return ticket_type_txt;
        }

        public void setTicket_type_txt(String ticket_type_txt) {
            this.ticket_type_txt = ticket_type_txt;
        }
    }
}
