/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.ralredor.tvlive.entity.user;

public class ResumeUserInfoEvent {
}
