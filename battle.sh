#!/bin/sh
# Builds the robots and starts hulk.battle in Debian's Robocode, with target as the Robocode home.
# Arguments go on to Robocode, e.g. -nodisplay -results results.txt
set -e
dir=$(cd "$(dirname "$0")" && pwd)
mvn -q -f "$dir/pom.xml" compile
# Java 17 opens these to Robocode 1.9.3: the first for loading robots, the second for starting them in the window
exec java --add-opens java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-exports java.desktop/sun.awt=ALL-UNNAMED \
	-cp /usr/share/java/robocode.jar robocode.Robocode -cwd "$dir/target" -battle "$dir/hulk.battle" "$@"
