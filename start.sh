#!/usr/bin/env bash
# Starts the app here: the stand-in server, then the launcher activity under Robolectric (the
# app's host on this machine). Pictures of the screen are written to target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DredirectTestOutputToFile=false "$@"
ls -1 "$PWD"/target/screens/*.png
