#!/usr/bin/env bash
# Starts the portal stand-in on loopback and the app in MicroEmulator's
# window, a 320x240 phone, with the stand-ins of stubs/ on its classpath
# (under Xvfb when there is no display). The proxy setting points the app's
# portal URLs at the stand-in.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
PORT=${PORTAL_PORT:-8089}
java -cp "$CP" portal.PortalServer "$PORT" stubs/portal/data &
trap 'kill $!' EXIT
RUN=(java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$CP"
     org.microemu.app.Main --resizableDevice 320 240 --appclassloader system
     --impl org.microemu.cldc.file.FileSystem
     com.main.MainMidlet --propertiesjad target/portal-1.9.jad)
if [ -n "$DISPLAY" ]; then
    "${RUN[@]}"
else
    xvfb-run -a -s "-screen 0 480x480x24" "${RUN[@]}"
fi
