#!/usr/bin/env bash
# Compiles the whole tree (src/main/java, stubs/java, R) with javac into a private folder, for a quick
# look at errors while the Maven build's exclude list still shrinks. Usage: build/javac-all.sh [grep-filter]
# Needs one `mvn -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt` first.
set -u
cd "$(dirname "$0")/.."
out=$(mktemp -d); list=$(mktemp)
find src/main/java stubs/java target/generated-sources/r -name '*.java' > "$list"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d "$out" -cp "$(cat target/cp.txt):target/classes" @"$list" > "$out.log" 2>&1
echo "errors in all: $(grep -c 'error:' "$out.log")"
if [[ $# -gt 0 ]]; then grep -A4 -E "^[^ ].*($1).*error:" "$out.log" | head -c 60000; fi
rm -rf "$out" "$list" "$out.log"
