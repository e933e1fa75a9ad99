/*
 * Builds a PayInfoBean from a Gson JSON tree by hand, copying each known key only when present, so
 * absent keys keep the bean's defaults. Top-level scalar reads are unguarded: a value of the wrong
 * kind, or an explicit JSON null, throws out of deserialize. The fullbuyPrice parse and the two
 * nested objects sit in try blocks that only drop that one part on failure. Gson uses it for
 * PayInfoBean once it is registered as a type adapter on a GsonBuilder.
 */
package com.brabedex.doufu.bean.novel;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class PayInfoBeanDeserializer implements JsonDeserializer<PayInfoBean> {
    @Override
    public PayInfoBean deserialize(JsonElement json, Type typeOfT,
                                   JsonDeserializationContext context) throws JsonParseException {
        // Created first so that a non-object input, such as an array or a primitive, still returns
        // an all-default bean rather than null.
        PayInfoBean payInfoBean = new PayInfoBean();
        if(json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            // has() is also true for an explicit JSON null, and getAsFloat on JsonNull throws, so
            // a null discount ends the whole call.
            if (jsonObject.has("discount")) {
                payInfoBean.setDiscount(jsonObject.get("discount").getAsFloat());
            }
            if (jsonObject.has("is_vip")) {
                payInfoBean.setIs_vip(jsonObject.get("is_vip").getAsBoolean());
            }
            if (jsonObject.has("isNewVip")) {
                payInfoBean.setNewVip(jsonObject.get("isNewVip").getAsBoolean());
            }
            if (jsonObject.has("surplusTotal")) {
                payInfoBean.setSurplusTotal(jsonObject.get("surplusTotal").getAsInt());
            }
            if (jsonObject.has("fullbuyPrice")) {
                // the price may arrive as a decimal string, so it is truncated to an int
                String  s = jsonObject.get("fullbuyPrice").getAsString();
                try{
                    // Example: "12.75" parses to 12.75f and the cast drops the fraction toward
                    // zero, giving 12, while "-3.9" gives -3. Text that is not a number lands in
                    // the catch and leaves fullbuyPrice at 0.
                    int n = (int)Float.parseFloat(s);
                    payInfoBean.setFullbuyPrice(n);
                }catch (Exception e){

                }
            }
            if (jsonObject.has("purchasedTotalHalf")) {
                payInfoBean.setPurchasedTotalHalf(jsonObject.get("purchasedTotalHalf").getAsInt());
            }
            // Read as text; a numeric value comes back in its string form.
            if (jsonObject.has("fullBuyNote")) {
                payInfoBean.setFullBuyNote(jsonObject.get("fullBuyNote").getAsString());
            }

            if (jsonObject.has("ticketCountInfo")) {
                // Filled into a local and attached only at the end, so an exception part way
                // through leaves ticketCountInfo null rather than half filled.
                try {
                    PayInfoBean.TicketCountInfo ticketCountInfo = new PayInfoBean.TicketCountInfo();
                    // Throws a ClassCastException when the value is not an object, such as null or
                    // a number; the catch below turns that into a missing ticketCountInfo.
                    JsonObject jsonObjectTicket = jsonObject.getAsJsonObject("ticketCountInfo");
                    // These counts have no JSON-null guard, so one null count aborts the whole
                    // block and discards the counts already read.
                    if (jsonObjectTicket.has("official_used")) {
                        ticketCountInfo.setOfficial_used(jsonObjectTicket.get("official_used").getAsInt());
                    }
                    if (jsonObjectTicket.has("official_usable")) {
                        ticketCountInfo.setOfficial_usable(jsonObjectTicket.get("official_usable").getAsInt());
                    }
                    if (jsonObjectTicket.has("author_give_used")) {
                        ticketCountInfo.setAuthor_give_used(jsonObjectTicket.get("author_give_used").getAsInt());
                    }
                    if (jsonObjectTicket.has("author_give_usable")) {
                        ticketCountInfo.setAuthor_give_usable(jsonObjectTicket.get("author_give_usable").getAsInt());
                    }
                    if (jsonObjectTicket.has("show_dialog")) {
                        ticketCountInfo.setShow_dialog(jsonObjectTicket.get("show_dialog").getAsBoolean());
                    }
                    payInfoBean.setTicketCountInfo(ticketCountInfo);
                } catch (Exception e) {
                }
            }
            if (jsonObject.has("readTicketInfo")) {
                try {
                    PayInfoBean.ReadTicketInfo  readTicketInfo = new PayInfoBean.ReadTicketInfo();
                    JsonObject jsonObjectReadTicketInfo = jsonObject.getAsJsonObject("readTicketInfo");
                    // Each key is also checked for JSON null, so a null id is skipped while the
                    // other fields still parse.
                    if(jsonObjectReadTicketInfo.has("id")&&!jsonObjectReadTicketInfo.get("id").isJsonNull()){
                        readTicketInfo.setId(jsonObjectReadTicketInfo.get("id").getAsInt());
                    }
                    if (jsonObjectReadTicketInfo.has("ticket_type")&&!jsonObjectReadTicketInfo.get("ticket_type").isJsonNull()) {
                        readTicketInfo.setTicket_type(jsonObjectReadTicketInfo.get("ticket_type").getAsInt());
                    }
                    if (jsonObjectReadTicketInfo.has("ticket_type_txt")&&!jsonObjectReadTicketInfo.get("ticket_type_txt").isJsonNull()) {
                        readTicketInfo.setTicket_type_txt(jsonObjectReadTicketInfo.get("ticket_type_txt").getAsString());
                    }
                    // Reached only if every read above succeeded; otherwise the catch leaves
                    // readTicketInfo null.
                    payInfoBean.setReadTicketInfo(readTicketInfo);
                } catch (Exception e) {
                }
            }
        }
        // Returned even when the input was not an object, in which case every field holds its
        // default.
        return payInfoBean;
    }
}
