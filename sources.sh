#!/usr/bin/env bash
# Links the sources that compile into target/src-main: every file under src/main/java except those
# listed in pending.txt (first-commit files that later issues bring into the build).
set -euo pipefail
rm -rf target/src-main; mkdir -p target/src-main
cd src/main/java
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort |
  comm -23 - <(sed 's#^src/main/java/##' ../../../pending.txt | sort) |
  while read -r f; do mkdir -p "../../../target/src-main/$(dirname "$f")"; ln -s "$PWD/$f" "../../../target/src-main/$f"; done
