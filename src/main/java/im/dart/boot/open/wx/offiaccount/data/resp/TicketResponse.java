/*
 * Maps the jsapi ticket reply onto a ticket string and an expiry, using the snake_case JSON keys
 * expires_in and ticket.
 */
package im.dart.boot.open.wx.offiaccount.data.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import im.dart.boot.open.wx.data.BaseInfo;

/**
 * Ticket Response
 */
public class TicketResponse extends BaseInfo {

    /**
     * Integer, so a reply without expires_in leaves it null rather than zero.
     */
    @JsonProperty("expires_in")
    private Integer expiresIn;

    @JsonProperty("ticket")
    private String ticket;

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public String getTicket() {
        return ticket;
    }

    @JsonProperty("expires_in")
    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    @JsonProperty("ticket")
    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
