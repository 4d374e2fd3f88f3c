/*
 * Stand-in for com.kbeanie:multipicker: a chosen audio file.
 */
package com.kbeanie.multipicker.api.entity;

public class ChosenAudio extends ChosenFile {
}
