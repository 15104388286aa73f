#!/usr/bin/env bash
# Installs the tools the build needs beside JDK 17 and Maven: Debian's aapt and the API 29 framework resources.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
