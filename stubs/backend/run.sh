#!/usr/bin/env bash
# Starts the backend stand-in alone on 127.0.0.1 (port $1, default 8080); point the app's
# PersistenceManager.baseUrl at the URL it prints.
set -euo pipefail
cd "$(dirname "$0")/../.."
OUT=target/backend
mvn -B -q dependency:copy -Dartifact=com.google.code.gson:gson:2.8.9 -DoutputDirectory=$OUT
javac -nowarn -d $OUT -cp $OUT/gson-2.8.9.jar $(find stubs/backend/src -name '*.java')
exec java -cp $OUT:$OUT/gson-2.8.9.jar stubs.backend.BackendServer "${1:-8080}"
