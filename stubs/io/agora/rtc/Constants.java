package io.agora.rtc;

/** Stand-in for Agora's RTC constants that this project uses. */
public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
}
