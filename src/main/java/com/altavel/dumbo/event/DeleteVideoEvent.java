package com.altavel.dumbo.event;

/**
 * Posted after the video videoId was deleted; the posters always pass delete true.
 */
public class DeleteVideoEvent {
    private String videoId;

    public DeleteVideoEvent(boolean delete, String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
