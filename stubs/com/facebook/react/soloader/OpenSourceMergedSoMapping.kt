// Stands in for React Native (com.facebook.react.soloader): the map of React Native's merged native
// libraries handed to SoLoader; no native library is loaded on this JVM.
package com.facebook.react.soloader

object OpenSourceMergedSoMapping
